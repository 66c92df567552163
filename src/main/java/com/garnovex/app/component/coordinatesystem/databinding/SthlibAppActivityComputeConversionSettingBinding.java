/*
 * Connects the sthlib_app_activity_compute_conversion_setting layout to typed fields: an OK
 * button, six SettingItemSelectDialogBar rows and a title bar. inflate builds the tree from that
 * layout and passes it to bind. bind looks up each id under the root in turn and throws a
 * NullPointerException naming the first one it cannot find. When all eight lookups succeed, the
 * private constructor stores the views in final fields, and getRoot returns the LinearLayout at
 * the head of the tree.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

/**
 * Instances come only from inflate or bind, because the constructor is private.
 */
public final class SthlibAppActivityComputeConversionSettingBinding implements ViewBinding {
  /**
   * The top of the tree; it is not looked up by id but taken from the view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final SettingItemSelectDialogBar layoutCoordinateConversionMethod;

  @NonNull
  public final SettingItemSelectDialogBar layoutHeightAccuracyLimit;

  @NonNull
  public final SettingItemSelectDialogBar layoutHeightFittingMethod;

  @NonNull
  public final SettingItemSelectDialogBar layoutHorizontalAccuracyLimit;

  @NonNull
  public final SettingItemSelectDialogBar layoutPlaneCorrectionModel;

  @NonNull
  public final SettingItemSelectDialogBar layoutSevenParametersModel;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Stores the views as given, since bind has already checked that none of them is null.
   */
  private SthlibAppActivityComputeConversionSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOk,
      @NonNull SettingItemSelectDialogBar layoutCoordinateConversionMethod,
      @NonNull SettingItemSelectDialogBar layoutHeightAccuracyLimit,
      @NonNull SettingItemSelectDialogBar layoutHeightFittingMethod,
      @NonNull SettingItemSelectDialogBar layoutHorizontalAccuracyLimit,
      @NonNull SettingItemSelectDialogBar layoutPlaneCorrectionModel,
      @NonNull SettingItemSelectDialogBar layoutSevenParametersModel,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.layoutCoordinateConversionMethod = layoutCoordinateConversionMethod;
    this.layoutHeightAccuracyLimit = layoutHeightAccuracyLimit;
    this.layoutHeightFittingMethod = layoutHeightFittingMethod;
    this.layoutHorizontalAccuracyLimit = layoutHorizontalAccuracyLimit;
    this.layoutPlaneCorrectionModel = layoutPlaneCorrectionModel;
    this.layoutSevenParametersModel = layoutSevenParametersModel;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params, and nothing
   * is attached.
   */
  @NonNull
  public static SthlibAppActivityComputeConversionSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. If attachToParent is true, the root
   * is added with addView, so parent must then be non-null.
   */
  @NonNull
  public static SthlibAppActivityComputeConversionSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sthlib_app_activity_compute_conversion_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order, so when several are absent the error names only the earliest.
   * rootView must be a LinearLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static SthlibAppActivityComputeConversionSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layout_coordinate_conversion_method;
      SettingItemSelectDialogBar layoutCoordinateConversionMethod = rootView.findViewById(id);
      if (layoutCoordinateConversionMethod == null) {
        break missingId;
      }

      id = R.id.layout_height_accuracy_limit;
      SettingItemSelectDialogBar layoutHeightAccuracyLimit = rootView.findViewById(id);
      if (layoutHeightAccuracyLimit == null) {
        break missingId;
      }

      id = R.id.layout_height_fitting_method;
      SettingItemSelectDialogBar layoutHeightFittingMethod = rootView.findViewById(id);
      if (layoutHeightFittingMethod == null) {
        break missingId;
      }

      id = R.id.layout_horizontal_accuracy_limit;
      SettingItemSelectDialogBar layoutHorizontalAccuracyLimit = rootView.findViewById(id);
      if (layoutHorizontalAccuracyLimit == null) {
        break missingId;
      }

      id = R.id.layout_plane_correction_model;
      SettingItemSelectDialogBar layoutPlaneCorrectionModel = rootView.findViewById(id);
      if (layoutPlaneCorrectionModel == null) {
        break missingId;
      }

      id = R.id.layout_seven_parameters_model;
      SettingItemSelectDialogBar layoutSevenParametersModel = rootView.findViewById(id);
      if (layoutSevenParametersModel == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when every one of the eight lookups returned a view.
      return new SthlibAppActivityComputeConversionSettingBinding((LinearLayout) rootView, btnOk,
          layoutCoordinateConversionMethod, layoutHeightAccuracyLimit, layoutHeightFittingMethod,
          layoutHorizontalAccuracyLimit, layoutPlaneCorrectionModel, layoutSevenParametersModel,
          titleBar);
    }
    // id holds the last id tried, the one whose lookup came back null, and getResourceName gives
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
