/*
 * Binds layout_dialog_collect_tips1, a LinearLayout holding two GifImageView views from the
 * pl.droidsonroids.gif library and one TextView, to typed fields. bind looks up giv1, giv2 and tv1
 * in that order and builds the binding only if all three exist. Otherwise it throws
 * NullPointerException with the resource name of the first absent id.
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

import pl.droidsonroids.gif.GifImageView;

public final class LayoutDialogCollectTips1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GifImageView giv1;

  @NonNull
  public final GifImageView giv2;

  @NonNull
  public final TextView tv1;

  private LayoutDialogCollectTips1Binding(@NonNull LinearLayout rootView,
      @NonNull GifImageView giv1, @NonNull GifImageView giv2, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.giv1 = giv1;
    this.giv2 = giv2;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCollectTips1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCollectTips1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent only supplies layout
    // params. addView below does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_collect_tips1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCollectTips1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.giv1;
      // A GifImageView is resolved like any other view. If this id belongs to a plain ImageView,
      // the assignment cast fails with ClassCastException.
      GifImageView giv1 = rootView.findViewById(id);
      if (giv1 == null) {
        break missingId;
      }

      id = R.id.giv2;
      GifImageView giv2 = rootView.findViewById(id);
      if (giv2 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      return new LayoutDialogCollectTips1Binding((LinearLayout) rootView, giv1, giv2, tv1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
