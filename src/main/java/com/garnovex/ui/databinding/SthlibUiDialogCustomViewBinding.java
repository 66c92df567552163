/*
 * Holds typed references to the custom-view dialog's root, title, a FrameLayout content holder and
 * the confirm and cancel buttons. inflate creates the tree from the layout and passes it to bind.
 * bind looks up the four children one after another and either builds the holder or throws for the
 * first id it cannot find. Nothing is kept beyond these references.
 */
package com.garnovex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.garnovex.test.R;

/**
 * Binding for the custom-view dialog: title, the content holder and the confirm and cancel buttons.
 */
public final class SthlibUiDialogCustomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCornerDialogTitle;

  @NonNull
  public final FrameLayout layDialogCustomContent;

  @NonNull
  public final TextView txtCornerDialogConfirm;

  @NonNull
  public final TextView txtCornerDialogCancel;

  private SthlibUiDialogCustomViewBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCornerDialogTitle, @NonNull FrameLayout layDialogCustomContent, @NonNull TextView txtCornerDialogConfirm, @NonNull TextView txtCornerDialogCancel) {
    this.rootView = rootView;
    this.txtCornerDialogTitle = txtCornerDialogTitle;
    this.layDialogCustomContent = layDialogCustomContent;
    this.txtCornerDialogConfirm = txtCornerDialogConfirm;
    this.txtCornerDialogCancel = txtCornerDialogCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiDialogCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the inflated root is added to parent, which must then be non-null.
   * Otherwise parent only supplies layout params.
   */
  @NonNull
  public static SthlibUiDialogCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sthlib_ui_dialog_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiDialogCustomViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each findViewById, so when a break leaves the block it identifies
    // the failing view. For example, it holds R.id.layDialogCustomContent when the title exists
    // but the content holder does not.
    missingId: {
      id = R.id.txtCornerDialogTitle;
      TextView txtCornerDialogTitle = rootView.findViewById(id);
      if (txtCornerDialogTitle == null) {
        break missingId;
      }

      id = R.id.layDialogCustomContent;
      FrameLayout layDialogCustomContent = rootView.findViewById(id);
      if (layDialogCustomContent == null) {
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

      // The unchecked cast requires the layout's root to be a LinearLayout. Any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new SthlibUiDialogCustomViewBinding((LinearLayout) rootView, txtCornerDialogTitle, layDialogCustomContent, txtCornerDialogConfirm, txtCornerDialogCancel);
    }
    // getResourceName gives the package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
