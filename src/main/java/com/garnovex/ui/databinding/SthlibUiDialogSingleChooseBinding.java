/*
 * Gives typed access to the title text, edit icon and RecyclerView list of the single-choice
 * dialog layout. inflate creates the layout and passes its root to bind, which can also be used on
 * a root inflated elsewhere. Either call returns a complete binding or throws; it never returns
 * one with a null field.
 */
package com.garnovex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.garnovex.test.R;

/**
 * Binding for the single-choice dialog: title, edit icon and the item list.
 */
public final class SthlibUiDialogSingleChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final ImageView imgCornerDialogEdit;

  /**
   * This binding sets no adapter or layout manager on the list; it only hands over the view.
   */
  @NonNull
  public final RecyclerView listDialogChoose;

  private SthlibUiDialogSingleChooseBinding(@NonNull LinearLayout rootView, @NonNull TextView txtDialogTitle, @NonNull ImageView imgCornerDialogEdit, @NonNull RecyclerView listDialogChoose) {
    this.rootView = rootView;
    this.txtDialogTitle = txtDialogTitle;
    this.imgCornerDialogEdit = imgCornerDialogEdit;
    this.listDialogChoose = listDialogChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiDialogSingleChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root gets no layout params from a container until
    // it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiDialogSingleChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sthlib_ui_dialog_single_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiDialogSingleChooseBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title, edit icon, list. If, say, the icon is absent, id still holds
    // R.id.imgCornerDialogEdit when the block is left, and that name goes into the exception.
    missingId: {
      id = R.id.txtDialogTitle;
      TextView txtDialogTitle = rootView.findViewById(id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = R.id.imgCornerDialogEdit;
      ImageView imgCornerDialogEdit = rootView.findViewById(id);
      if (imgCornerDialogEdit == null) {
        break missingId;
      }

      id = R.id.listDialogChoose;
      RecyclerView listDialogChoose = rootView.findViewById(id);
      if (listDialogChoose == null) {
        break missingId;
      }

      return new SthlibUiDialogSingleChooseBinding((LinearLayout) rootView, txtDialogTitle, imgCornerDialogEdit, listDialogChoose);
    }
    // Reached only through a break, so the lookup order above decides which missing id is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
