/*
 * Wraps the dialog_common_tips layout: inflate builds the view tree and hands its root to bind,
 * which finds five required child views by ID and keeps them, with the LinearLayout root, in final
 * fields. Callers reach the title, message, confirm and cancel texts and the divider through those
 * public fields, and put the tree on screen via getRoot. If any view is absent, bind throws before
 * an instance exists, so every built binding has all fields set.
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

public final class DialogCommonTipsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCornerDialogCancel;

  @NonNull
  public final TextView txtCornerDialogConfirm;

  @NonNull
  public final TextView txtCornerDialogMessage;

  @NonNull
  public final TextView txtCornerDialogTitle;

  @NonNull
  public final View vDivider;

  private DialogCommonTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtCornerDialogCancel, @NonNull TextView txtCornerDialogConfirm,
      @NonNull TextView txtCornerDialogMessage, @NonNull TextView txtCornerDialogTitle,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.txtCornerDialogCancel = txtCornerDialogCancel;
    this.txtCornerDialogConfirm = txtCornerDialogConfirm;
    this.txtCornerDialogMessage = txtCornerDialogMessage;
    this.txtCornerDialogTitle = txtCornerDialogTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, so bind always gets
    // the layout's own root; attaching is done just after, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_common_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonTipsBinding bind(@NonNull View rootView) {
    // id holds the last ID tried, so a break leaves it naming the first absent view in lookup
    // order; with no confirm text, for example, it stops at R.id.txtCornerDialogConfirm.
    int id;
    missingId: {
      id = R.id.txtCornerDialogCancel;
      TextView txtCornerDialogCancel = rootView.findViewById(id);
      if (txtCornerDialogCancel == null) {
        break missingId;
      }

      id = R.id.txtCornerDialogConfirm;
      TextView txtCornerDialogConfirm = rootView.findViewById(id);
      if (txtCornerDialogConfirm == null) {
        break missingId;
      }

      id = R.id.txtCornerDialogMessage;
      TextView txtCornerDialogMessage = rootView.findViewById(id);
      if (txtCornerDialogMessage == null) {
        break missingId;
      }

      id = R.id.txtCornerDialogTitle;
      TextView txtCornerDialogTitle = rootView.findViewById(id);
      if (txtCornerDialogTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      return new DialogCommonTipsBinding((LinearLayout) rootView, txtCornerDialogCancel,
          txtCornerDialogConfirm, txtCornerDialogMessage, txtCornerDialogTitle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
