/*
 * Holds typed references to the colour-pick dialog's root and its five required children, so
 * callers skip repeated lookups. Either inflate creates the view tree and passes it to bind, or a
 * caller with an existing tree calls bind directly. bind checks each child in order and throws on
 * the first one missing. The root must be a LinearLayout, or the cast in bind fails.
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
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ValueBar;

/**
 * Binding for the colour-pick dialog: title, colour wheel, value bar and the cancel and enter buttons.
 */
public final class SthlibUiDialogColorPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ColorPicker colorPicker;

  @NonNull
  public final ValueBar valuebar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEnter;

  private SthlibUiDialogColorPickBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ColorPicker colorPicker, @NonNull ValueBar valuebar, @NonNull TextView tvCancel, @NonNull TextView tvEnter) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.colorPicker = colorPicker;
    this.valuebar = valuebar;
    this.tvCancel = tvCancel;
    this.tvEnter = tvEnter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root comes back detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static SthlibUiDialogColorPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiDialogColorPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding by hand keeps the returned view the layout root rather than the
    // parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sthlib_ui_dialog_color_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiDialogColorPickBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block. id is set before every lookup, so after a break
    // it names the absent view. For example, it holds R.id.valuebar when the title and wheel exist
    // but the value bar does not.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.colorPicker;
      ColorPicker colorPicker = rootView.findViewById(id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.valuebar;
      ValueBar valuebar = rootView.findViewById(id);
      if (valuebar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvEnter;
      TextView tvEnter = rootView.findViewById(id);
      if (tvEnter == null) {
        break missingId;
      }

      return new SthlibUiDialogColorPickBinding((LinearLayout) rootView, tvTitle, colorPicker, valuebar, tvCancel, tvEnter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
