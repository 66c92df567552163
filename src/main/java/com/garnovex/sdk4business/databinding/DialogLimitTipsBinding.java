/*
 * Wraps the dialog_limit_tips layout: a LinearLayout root with a CheckBox and a TextView inside
 * it. inflate passes the new tree to bind, which exposes the root both through getRoot and as the
 * public background field, next to the two child views.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class DialogLimitTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final CheckBox checkboxShowTips;

  @NonNull
  public final TextView tvTips;

  private DialogLimitTipsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background, @NonNull CheckBox checkboxShowTips,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.background = background;
    this.checkboxShowTips = checkboxShowTips;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_limit_tips, parent, false);
    // attachToParent true needs a non-null parent; the root is added after inflating so that bind
    // still receives the root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Not a lookup: background is the root itself, so it is the same object getRoot returns. The
      // cast runs before any ID search, so a root of another type fails with ClassCastException at
      // once.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.checkboxShowTips;
      CheckBox checkboxShowTips = rootView.findViewById(id);
      if (checkboxShowTips == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      return new DialogLimitTipsBinding((LinearLayout) rootView, background, checkboxShowTips,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
