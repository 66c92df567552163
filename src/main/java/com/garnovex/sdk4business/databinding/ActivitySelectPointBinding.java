/*
 * Binds the activity_select_point layout, whose root must be a LinearLayout, to a back image view
 * and a RecyclerView. The inflate methods inflate the layout and pass the tree to bind. bind looks
 * up both ids in order and throws with the resource name of the first one that is missing.
 * Otherwise it builds the binding through the private constructor.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class ActivitySelectPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBaseHeadBack;

  /**
   * Typed as the androidx RecyclerView, so the element with this id must be that class or a
   * subclass of it for the cast in bind to pass.
   */
  @NonNull
  public final RecyclerView rvControlPoint;

  private ActivitySelectPointBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBaseHeadBack, @NonNull RecyclerView rvControlPoint) {
    this.rootView = rootView;
    this.ivBaseHeadBack = ivBaseHeadBack;
    this.rvControlPoint = rvControlPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPointBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so the error can name the missing view.
    int id;
    // A break skips the remaining lookup. id still holds the id that failed, which the code after
    // the block reports.
    missingId: {
      id = R.id.ivBaseHeadBack;
      ImageView ivBaseHeadBack = (ImageView) rootView.findViewById(id);
      if (ivBaseHeadBack == null) {
        break missingId;
      }

      id = R.id.rvControlPoint;
      RecyclerView rvControlPoint = (RecyclerView) rootView.findViewById(id);
      if (rvControlPoint == null) {
        break missingId;
      }

      return new ActivitySelectPointBinding((LinearLayout) rootView, ivBaseHeadBack,
          rvControlPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
