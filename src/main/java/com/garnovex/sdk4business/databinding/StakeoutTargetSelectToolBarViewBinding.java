/*
 * Binds the stakeout_target_select_tool_bar_view layout, a LinearLayout root with two image views
 * and a text view. Inflation and direct binding both end in bind, which looks up ivLast, ivNext
 * and tvNearest in turn. It throws NullPointerException naming the first id it cannot find;
 * otherwise it builds the instance through the private constructor. The bound fields are final, so
 * one instance always refers to the same views.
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

public final class StakeoutTargetSelectToolBarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final TextView tvNearest;

  private StakeoutTargetSelectToolBarViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLast, @NonNull ImageView ivNext, @NonNull TextView tvNearest) {
    this.rootView = rootView;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.tvNearest = tvNearest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StakeoutTargetSelectToolBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StakeoutTargetSelectToolBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from adding the root to parent and makes it return the root
    // itself, which bind expects. Attaching then happens once, here, if it was asked for.
    View root = inflater.inflate(R.layout.stakeout_target_select_tool_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StakeoutTargetSelectToolBarViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.ivLast;
      ImageView ivLast = rootView.findViewById(id);
      if (ivLast == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      // Reached only when both image views were found. If tvNearest is missing, id is
      // R.id.tvNearest when the error is built.
      id = R.id.tvNearest;
      TextView tvNearest = rootView.findViewById(id);
      if (tvNearest == null) {
        break missingId;
      }

      return new StakeoutTargetSelectToolBarViewBinding((LinearLayout) rootView, ivLast, ivNext,
          tvNearest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
