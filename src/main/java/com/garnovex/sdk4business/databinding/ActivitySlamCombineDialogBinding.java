/*
 * Wraps the activity_slam_combine_dialog layout, whose root must be a RelativeLayout. The binding
 * exposes no child views, so binding only checks and casts the root. inflate inflates the layout,
 * adds it to the parent when asked, and passes it to bind.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class ActivitySlamCombineDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivitySlamCombineDialogBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlamCombineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlamCombineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_slam_combine_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlamCombineDialogBinding bind(@NonNull View rootView) {
    // There is no child lookup whose id could be reported, so a null root is rejected explicitly
    // with the message rootView. A non-null root of another type fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySlamCombineDialogBinding((RelativeLayout) rootView);
  }
}
