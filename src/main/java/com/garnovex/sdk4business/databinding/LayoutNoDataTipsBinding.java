/*
 * Binds the layout_no_data_tips layout, whose LinearLayout root has one bound child, the TextView
 * textViewNoDataTips. The inflate overloads build the tree and pass it to bind. bind finds the
 * TextView by id and throws NullPointerException naming the id if it is absent; otherwise it wraps
 * the root and the child in a new instance.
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

public final class LayoutNoDataTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewNoDataTips;

  private LayoutNoDataTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewNoDataTips) {
    this.rootView = rootView;
    this.textViewNoDataTips = textViewNoDataTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoDataTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoDataTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so inflate returns the LinearLayout root. A true attachToParent
    // then adds it to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.layout_no_data_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoDataTipsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.textViewNoDataTips;
      TextView textViewNoDataTips = rootView.findViewById(id);
      if (textViewNoDataTips == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new LayoutNoDataTipsBinding((LinearLayout) rootView, textViewNoDataTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
