/*
 * Binds the four TextViews of layout_control_point_item to fields of a LinearLayout-rooted
 * binding. inflate creates the view tree and always ends in bind. bind resolves each TextView by
 * id in a fixed order and either returns a fully populated binding or throws NullPointerException
 * naming the first id it could not find.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class LayoutControlPointItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLatitude;

  @NonNull
  public final TextView tvLevelHeight;

  @NonNull
  public final TextView tvLongitude;

  @NonNull
  public final TextView tvPointName;

  private LayoutControlPointItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLatitude,
      @NonNull TextView tvLevelHeight, @NonNull TextView tvLongitude,
      @NonNull TextView tvPointName) {
    this.rootView = rootView;
    this.tvLatitude = tvLatitude;
    this.tvLevelHeight = tvLevelHeight;
    this.tvLongitude = tvLongitude;
    this.tvPointName = tvPointName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutControlPointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutControlPointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_control_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutControlPointItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives failures a single exit. For example, if tvLevelHeight is missing, id
    // still holds R.id.tvLevelHeight after the break, so the message names that view and not
    // tvLatitude, which was found.
    missingId: {
      id = R.id.tvLatitude;
      TextView tvLatitude = rootView.findViewById(id);
      if (tvLatitude == null) {
        break missingId;
      }

      id = R.id.tvLevelHeight;
      TextView tvLevelHeight = rootView.findViewById(id);
      if (tvLevelHeight == null) {
        break missingId;
      }

      id = R.id.tvLongitude;
      TextView tvLongitude = rootView.findViewById(id);
      if (tvLongitude == null) {
        break missingId;
      }

      id = R.id.tvPointName;
      TextView tvPointName = rootView.findViewById(id);
      if (tvPointName == null) {
        break missingId;
      }

      // Requires a LinearLayout root; the TextViews found above can sit at any depth below it.
      return new LayoutControlPointItemBinding((LinearLayout) rootView, tvLatitude, tvLevelHeight,
          tvLongitude, tvPointName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
