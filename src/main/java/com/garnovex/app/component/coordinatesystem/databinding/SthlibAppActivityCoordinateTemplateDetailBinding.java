/*
 * Binds the coordinate-template detail layout, whose root is a LinearLayout, to three typed
 * fields. inflate builds the layout unattached, adds it to a parent only on request, and delegates
 * to bind. bind looks up lay_table_header, layout_data and titleBar in that order and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;

public final class SthlibAppActivityCoordinateTemplateDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layTableHeader;

  @NonNull
  public final LinearLayout layoutData;

  @NonNull
  public final CustomTitleBar titleBar;

  private SthlibAppActivityCoordinateTemplateDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layTableHeader, @NonNull LinearLayout layoutData,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.layTableHeader = layTableHeader;
    this.layoutData = layoutData;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibAppActivityCoordinateTemplateDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibAppActivityCoordinateTemplateDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the call returns this layout's own root rather than parent; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.sthlib_app_activity_coordinate_template_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibAppActivityCoordinateTemplateDetailBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // If layout_data is missing, the break leaves id equal to R.id.layout_data and the titleBar
    // lookup is skipped, so the message below ends in id/layout_data.
    missingId: {
      id = R.id.lay_table_header;
      LinearLayout layTableHeader = rootView.findViewById(id);
      if (layTableHeader == null) {
        break missingId;
      }

      id = R.id.layout_data;
      LinearLayout layoutData = rootView.findViewById(id);
      if (layoutData == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type raises
      // ClassCastException instead of the missing-view error.
      return new SthlibAppActivityCoordinateTemplateDetailBinding((LinearLayout) rootView,
          layTableHeader, layoutData, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
