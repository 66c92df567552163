/*
 * Binds the layout_photogrammetry_floatball_view layout, a LinearLayout root holding an image view
 * and a text view. Inflation always goes through bind, which looks up R.id.ImageView and then
 * R.id.textViewLevelView. It stops at the first one missing and throws NullPointerException naming
 * it; otherwise it stores both views with the root in a new instance.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class LayoutPhotogrammetryFloatballViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field has the same name as its type, and Java tells the two apart by position. In bind
   * and in the constructor, ImageView used as an expression is the local variable or parameter,
   * not the class.
   */
  @NonNull
  public final ImageView ImageView;

  @NonNull
  public final TextView textViewLevelView;

  private LayoutPhotogrammetryFloatballViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ImageView, @NonNull TextView textViewLevelView) {
    this.rootView = rootView;
    this.ImageView = ImageView;
    this.textViewLevelView = textViewLevelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotogrammetryFloatballViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotogrammetryFloatballViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_photogrammetry_floatball_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotogrammetryFloatballViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // If this lookup fails, id still holds R.id.ImageView, so the error names it and
      // textViewLevelView is never searched for.
      id = R.id.ImageView;
      ImageView ImageView = rootView.findViewById(id);
      if (ImageView == null) {
        break missingId;
      }

      id = R.id.textViewLevelView;
      TextView textViewLevelView = rootView.findViewById(id);
      if (textViewLevelView == null) {
        break missingId;
      }

      return new LayoutPhotogrammetryFloatballViewBinding((LinearLayout) rootView, ImageView,
          textViewLevelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
