/*
 * Binds the dialog_collect_setting layout, a LinearLayout root holding three EditText fields. Both
 * inflate overloads inflate the layout and delegate to bind, which finds the three fields by id
 * before the private constructor stores them. bind returns only a complete binding; a missing
 * field produces a NullPointerException naming its resource id.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;

public final class DialogCollectSettingBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three EditText fields give raw access to the widgets only. Nothing here reads, parses or
   * validates what is typed into them.
   */
  @NonNull
  public final EditText etHorizontalAccuracy;

  @NonNull
  public final EditText etSmoothingTime;

  @NonNull
  public final EditText etVerticalAccuracy;

  /**
   * Stores the fields in the order bind passes them, with no checks of its own.
   */
  private DialogCollectSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etHorizontalAccuracy, @NonNull EditText etSmoothingTime,
      @NonNull EditText etVerticalAccuracy) {
    this.rootView = rootView;
    this.etHorizontalAccuracy = etHorizontalAccuracy;
    this.etSmoothingTime = etSmoothingTime;
    this.etVerticalAccuracy = etVerticalAccuracy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCollectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params; attachToParent true adds the root afterwards and then
   * needs a non-null parent.
   */
  @NonNull
  public static DialogCollectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_collect_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCollectSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // Lookup order is etHorizontalAccuracy, etSmoothingTime, etVerticalAccuracy. If only
    // etSmoothingTime and etVerticalAccuracy are absent, the message names etSmoothingTime.
    missingId: {
      id = R.id.etHorizontalAccuracy;
      EditText etHorizontalAccuracy = rootView.findViewById(id);
      if (etHorizontalAccuracy == null) {
        break missingId;
      }

      id = R.id.etSmoothingTime;
      EditText etSmoothingTime = rootView.findViewById(id);
      if (etSmoothingTime == null) {
        break missingId;
      }

      id = R.id.etVerticalAccuracy;
      EditText etVerticalAccuracy = rootView.findViewById(id);
      if (etVerticalAccuracy == null) {
        break missingId;
      }

      // ClassCastException here means the layout's root element is not a LinearLayout.
      return new DialogCollectSettingBinding((LinearLayout) rootView, etHorizontalAccuracy,
          etSmoothingTime, etVerticalAccuracy);
    }
    // Reached only after a break; id is converted to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
