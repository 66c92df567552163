/*
 * Holds typed references to the edit-input dialog's root and its four required children. inflate
 * builds the tree and hands it to bind, which looks each child up in declaration order and throws,
 * naming the first missing id. When every lookup succeeds, bind wraps the views in a new instance.
 * The root view must be a LinearLayout for the final cast to succeed.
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
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

/**
 * Binding for the edit-input dialog: title, the input row and the confirm and cancel buttons.
 */
public final class SthlibUiDialogCommonEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCornerDialogTitle;

  /**
   * A custom input widget. bind's generic findViewById casts to this class, so a view of another
   * class under that id throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SettingItemEditTextBarPlus edtCornerDialogMessage;

  @NonNull
  public final TextView txtCornerDialogConfirm;

  @NonNull
  public final TextView txtCornerDialogCancel;

  private SthlibUiDialogCommonEditBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCornerDialogTitle, @NonNull SettingItemEditTextBarPlus edtCornerDialogMessage, @NonNull TextView txtCornerDialogConfirm, @NonNull TextView txtCornerDialogCancel) {
    this.rootView = rootView;
    this.txtCornerDialogTitle = txtCornerDialogTitle;
    this.edtCornerDialogMessage = edtCornerDialogMessage;
    this.txtCornerDialogConfirm = txtCornerDialogConfirm;
    this.txtCornerDialogCancel = txtCornerDialogCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the view comes back unattached.
   */
  @NonNull
  public static SthlibUiDialogCommonEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiDialogCommonEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps inflate returning the layout's root, which bind needs. Attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sthlib_ui_dialog_common_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiDialogCommonEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtCornerDialogTitle;
      TextView txtCornerDialogTitle = rootView.findViewById(id);
      if (txtCornerDialogTitle == null) {
        break missingId;
      }

      id = R.id.edtCornerDialogMessage;
      SettingItemEditTextBarPlus edtCornerDialogMessage = rootView.findViewById(id);
      if (edtCornerDialogMessage == null) {
        break missingId;
      }

      id = R.id.txtCornerDialogConfirm;
      TextView txtCornerDialogConfirm = rootView.findViewById(id);
      if (txtCornerDialogConfirm == null) {
        break missingId;
      }

      id = R.id.txtCornerDialogCancel;
      TextView txtCornerDialogCancel = rootView.findViewById(id);
      if (txtCornerDialogCancel == null) {
        break missingId;
      }

      return new SthlibUiDialogCommonEditBinding((LinearLayout) rootView, txtCornerDialogTitle, edtCornerDialogMessage, txtCornerDialogConfirm, txtCornerDialogCancel);
    }
    // Reached only through a break, so id holds the lookup that failed. For example, it holds
    // R.id.txtCornerDialogConfirm when the title and input row exist but the confirm button does
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
