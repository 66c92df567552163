/*
 * Holds typed references to the multi-operation dialog's root, title, divider, row container and
 * cancel button. inflate creates the tree and passes it on. bind checks the four children in
 * declaration order and throws on the first that is missing. Otherwise it returns a holder whose
 * fields are all non-null.
 */
package com.garnovex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.garnovex.test.R;

/**
 * Binding for the multi-operation dialog: title, divider, the operation rows and the cancel button.
 */
public final class SthlibUiDialogMultiOperationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View dividerTitle;

  /**
   * A LinearLayout; a view of another class under this id fails with ClassCastException at the
   * lookup in bind.
   */
  @NonNull
  public final LinearLayout llItemContainer;

  @NonNull
  public final TextView txtCornerDialogCancel;

  private SthlibUiDialogMultiOperationDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull View dividerTitle, @NonNull LinearLayout llItemContainer, @NonNull TextView txtCornerDialogCancel) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.dividerTitle = dividerTitle;
    this.llItemContainer = llItemContainer;
    this.txtCornerDialogCancel = txtCornerDialogCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiDialogMultiOperationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiDialogMultiOperationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root for bind. The manual addView attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sthlib_ui_dialog_multi_operation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiDialogMultiOperationDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.dividerTitle;
      View dividerTitle = rootView.findViewById(id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.llItemContainer;
      LinearLayout llItemContainer = rootView.findViewById(id);
      if (llItemContainer == null) {
        break missingId;
      }

      id = R.id.txtCornerDialogCancel;
      TextView txtCornerDialogCancel = rootView.findViewById(id);
      if (txtCornerDialogCancel == null) {
        break missingId;
      }

      return new SthlibUiDialogMultiOperationDialogBinding((LinearLayout) rootView, tvTitle, dividerTitle, llItemContainer, txtCornerDialogCancel);
    }
    // Only reached through a break, so id holds the failed lookup. For example, it holds
    // R.id.llItemContainer when the title and divider exist but the container does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
