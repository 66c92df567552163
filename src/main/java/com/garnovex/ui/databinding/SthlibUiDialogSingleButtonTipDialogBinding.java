/*
 * Holds typed references to the title, message and button text views of the single-button tip
 * dialog layout. inflate builds the layout and hands its root to bind; bind can also be called on
 * a root inflated elsewhere. bind looks up each child by id and throws on the first one absent, so
 * every public field is non-null once an instance exists.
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
 * Binding for the single-button tip dialog: title, message and its one button.
 */
public final class SthlibUiDialogSingleButtonTipDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCornerDialogTitle;

  @NonNull
  public final TextView txtCornerDialogMessage;

  @NonNull
  public final TextView txtCornerDialogButton;

  /**
   * Private, so the only way in is bind, which has already checked all three views.
   */
  private SthlibUiDialogSingleButtonTipDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCornerDialogTitle, @NonNull TextView txtCornerDialogMessage, @NonNull TextView txtCornerDialogButton) {
    this.rootView = rootView;
    this.txtCornerDialogTitle = txtCornerDialogTitle;
    this.txtCornerDialogMessage = txtCornerDialogMessage;
    this.txtCornerDialogButton = txtCornerDialogButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiDialogSingleButtonTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiDialogSingleButtonTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the parent supply layout params, and returns the new
    // root itself instead of the parent; the optional attach is then done by hand.
    View root = inflater.inflate(R.layout.sthlib_ui_dialog_single_button_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiDialogSingleButtonTipDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the first view not
    // found, in the order title, message, button.
    missingId: {
      id = R.id.txtCornerDialogTitle;
      TextView txtCornerDialogTitle = rootView.findViewById(id);
      if (txtCornerDialogTitle == null) {
        break missingId;
      }

      id = R.id.txtCornerDialogMessage;
      TextView txtCornerDialogMessage = rootView.findViewById(id);
      if (txtCornerDialogMessage == null) {
        break missingId;
      }

      id = R.id.txtCornerDialogButton;
      TextView txtCornerDialogButton = rootView.findViewById(id);
      if (txtCornerDialogButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new SthlibUiDialogSingleButtonTipDialogBinding((LinearLayout) rootView, txtCornerDialogTitle, txtCornerDialogMessage, txtCornerDialogButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
