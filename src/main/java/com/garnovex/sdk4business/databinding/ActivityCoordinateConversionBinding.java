/*
 * Holds typed references to the views of the activity_coordinate_conversion layout so callers use
 * fields instead of repeated id lookups. Either inflate overload inflates the layout, optionally
 * adds it to a parent, and passes the root to bind. bind finds and casts each required child and
 * hands them to the private constructor. Construction is all-or-nothing: any absent id ends in a
 * NullPointerException naming that id, so no instance ever holds a missing view.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SelectCoordinateView;

public final class ActivityCoordinateConversionBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConversion;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout layoutRadioGroup;

  @NonNull
  public final SelectCoordinateView layoutSelectcoordinateview;

  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final RadioGroup radioGroupSelect;

  @NonNull
  public final RadioButton radioRourceBLH;

  @NonNull
  public final RadioButton radioRourceNEH;

  @NonNull
  public final CustomTitleBar titleBar;

  private ActivityCoordinateConversionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConversion, @NonNull Button btnSave, @NonNull LinearLayout layoutRadioGroup,
      @NonNull SelectCoordinateView layoutSelectcoordinateview, @NonNull LinearLayout layoutView,
      @NonNull RadioGroup radioGroupSelect, @NonNull RadioButton radioRourceBLH,
      @NonNull RadioButton radioRourceNEH, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.btnConversion = btnConversion;
    this.btnSave = btnSave;
    this.layoutRadioGroup = layoutRadioGroup;
    this.layoutSelectcoordinateview = layoutSelectcoordinateview;
    this.layoutView = layoutView;
    this.radioGroupSelect = radioGroupSelect;
    this.radioRourceBLH = radioRourceBLH;
    this.radioRourceNEH = radioRourceNEH;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoordinateConversionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent layout params and no attachment, so the caller must place
    // getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoordinateConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root rather than parent, which
    // is what bind needs; a given parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_coordinate_conversion, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoordinateConversionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the failing id; for
      // example, if btn_conversion is found but btn_save is not, id equals R.id.btn_save when
      // control reaches the error path.
      id = R.id.btn_conversion;
      Button btnConversion = (Button) rootView.findViewById(id);
      if (btnConversion == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = (Button) rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.layoutRadioGroup;
      LinearLayout layoutRadioGroup = (LinearLayout) rootView.findViewById(id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.layout_selectcoordinateview;
      SelectCoordinateView layoutSelectcoordinateview = (SelectCoordinateView) rootView.findViewById(id);
      if (layoutSelectcoordinateview == null) {
        break missingId;
      }

      id = R.id.layout_view;
      LinearLayout layoutView = (LinearLayout) rootView.findViewById(id);
      if (layoutView == null) {
        break missingId;
      }

      id = R.id.radioGroupSelect;
      RadioGroup radioGroupSelect = (RadioGroup) rootView.findViewById(id);
      if (radioGroupSelect == null) {
        break missingId;
      }

      id = R.id.radioRourceBLH;
      RadioButton radioRourceBLH = (RadioButton) rootView.findViewById(id);
      if (radioRourceBLH == null) {
        break missingId;
      }

      id = R.id.radioRourceNEH;
      RadioButton radioRourceNEH = (RadioButton) rootView.findViewById(id);
      if (radioRourceNEH == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = (CustomTitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root to be a LinearLayout
      // and throws ClassCastException for any other root view.
      return new ActivityCoordinateConversionBinding((LinearLayout) rootView, btnConversion,
          btnSave, layoutRadioGroup, layoutSelectcoordinateview, layoutView, radioGroupSelect,
          radioRourceBLH, radioRourceNEH, titleBar);
    }
    // getResourceName converts the numeric id into its full package:id/entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
