/*
 * Wraps the dialog_photogrametry_point_result layout, whose LinearLayout root holds six
 * SettingItemEditTextBarPlus bars, an EditTextWithDeleteButton, a RelativeLayout and three
 * TextViews. inflate hands the new tree to bind, which resolves all eleven IDs under the root and
 * builds the binding only if none is missing. The custom widget types are checked by the
 * assignment after each findViewById, so the layout must use exactly those classes, or subclasses,
 * at those IDs. Callers reach every view through the public final fields.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.EditTextWithDeleteButton;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

public final class DialogPhotogrametryPointResultBinding implements ViewBinding {
  /**
   * Set from the view given to bind after a LinearLayout cast; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Six bars share the SettingItemEditTextBarPlus type; each is found by its own ID, so swapping
   * two IDs in the layout would swap the fields without any error.
   */
  @NonNull
  public final SettingItemEditTextBarPlus barAlt;

  @NonNull
  public final SettingItemEditTextBarPlus barE;

  @NonNull
  public final SettingItemEditTextBarPlus barH;

  @NonNull
  public final SettingItemEditTextBarPlus barLat;

  @NonNull
  public final SettingItemEditTextBarPlus barLon;

  @NonNull
  public final SettingItemEditTextBarPlus barN;

  /**
   * Typed as the custom EditTextWithDeleteButton widget; a plain EditText at this ID would fail
   * the cast in bind.
   */
  @NonNull
  public final EditTextWithDeleteButton edtAddPointName;

  @NonNull
  public final RelativeLayout layAddPointName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtSure;

  private DialogPhotogrametryPointResultBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemEditTextBarPlus barAlt, @NonNull SettingItemEditTextBarPlus barE,
      @NonNull SettingItemEditTextBarPlus barH, @NonNull SettingItemEditTextBarPlus barLat,
      @NonNull SettingItemEditTextBarPlus barLon, @NonNull SettingItemEditTextBarPlus barN,
      @NonNull EditTextWithDeleteButton edtAddPointName, @NonNull RelativeLayout layAddPointName,
      @NonNull TextView tvTitle, @NonNull TextView txtCancel, @NonNull TextView txtSure) {
    this.rootView = rootView;
    this.barAlt = barAlt;
    this.barE = barE;
    this.barH = barH;
    this.barLat = barLat;
    this.barLon = barLon;
    this.barN = barN;
    this.edtAddPointName = edtAddPointName;
    this.layAddPointName = layAddPointName;
    this.tvTitle = tvTitle;
    this.txtCancel = txtCancel;
    this.txtSure = txtSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotogrametryPointResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach off, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotogrametryPointResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with false returns the layout's root, which bind needs; the optional parent only
    // provides layout params for it.
    View root = inflater.inflate(R.layout.dialog_photogrametry_point_result, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotogrametryPointResultBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID of the first view, in this order,
    // that was not found.
    int id;
    missingId: {
      id = R.id.barAlt;
      // findViewById searches the root and its descendants; the result's type is checked on this
      // assignment, so a different widget class here raises ClassCastException.
      SettingItemEditTextBarPlus barAlt = rootView.findViewById(id);
      if (barAlt == null) {
        break missingId;
      }

      id = R.id.barE;
      SettingItemEditTextBarPlus barE = rootView.findViewById(id);
      if (barE == null) {
        break missingId;
      }

      id = R.id.barH;
      SettingItemEditTextBarPlus barH = rootView.findViewById(id);
      if (barH == null) {
        break missingId;
      }

      id = R.id.barLat;
      SettingItemEditTextBarPlus barLat = rootView.findViewById(id);
      if (barLat == null) {
        break missingId;
      }

      id = R.id.barLon;
      SettingItemEditTextBarPlus barLon = rootView.findViewById(id);
      if (barLon == null) {
        break missingId;
      }

      id = R.id.barN;
      SettingItemEditTextBarPlus barN = rootView.findViewById(id);
      if (barN == null) {
        break missingId;
      }

      id = R.id.edtAddPointName;
      EditTextWithDeleteButton edtAddPointName = rootView.findViewById(id);
      if (edtAddPointName == null) {
        break missingId;
      }

      id = R.id.layAddPointName;
      RelativeLayout layAddPointName = rootView.findViewById(id);
      if (layAddPointName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      TextView txtCancel = rootView.findViewById(id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtSure;
      TextView txtSure = rootView.findViewById(id);
      if (txtSure == null) {
        break missingId;
      }

      // Reached only after all eleven views are found; the LinearLayout cast of the root is the
      // last check.
      return new DialogPhotogrametryPointResultBinding((LinearLayout) rootView, barAlt, barE, barH,
          barLat, barLon, barN, edtAddPointName, layAddPointName, tvTitle, txtCancel, txtSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, without txtSure the message is the fixed prefix followed by the resource name
    // of R.id.txtSure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
