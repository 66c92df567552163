/*
 * Binds the compute-conversion-add layout's thirteen child views to typed public fields so that
 * callers read and write them without their own lookups. inflate creates the tree from the layout
 * resource, optionally adds it to a parent, and delegates to bind. bind looks up every ID in a
 * fixed order, aborts with a NullPointerException naming the first missing one, and otherwise
 * builds the instance. The root LinearLayout is kept private and returned by getRoot.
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
import com.garnovex.ui.widget.SelectCoordinateView;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSwitchBar;

public final class SthlibAppActivityComputeConversionAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  /**
   * Seven SettingItemEditTextBarPlus fields follow, each bound to the layout_edit_ ID whose suffix
   * matches its name, such as layout_edit_al for this one.
   */
  @NonNull
  public final SettingItemEditTextBarPlus layoutEditAl;

  @NonNull
  public final SettingItemEditTextBarPlus layoutEditEast;

  @NonNull
  public final SettingItemEditTextBarPlus layoutEditHigh;

  @NonNull
  public final SettingItemEditTextBarPlus layoutEditLa;

  @NonNull
  public final SettingItemEditTextBarPlus layoutEditLo;

  @NonNull
  public final SettingItemEditTextBarPlus layoutEditName;

  @NonNull
  public final SettingItemEditTextBarPlus layoutEditNorth;

  /**
   * sourcePoint and targetPoint share the type SelectCoordinateView and are told apart only by the
   * IDs they were found under.
   */
  @NonNull
  public final SelectCoordinateView sourcePoint;

  /**
   * The two SettingItemSwitchBar fields are bound to switch_elevation_correction and
   * switch_plane_correction.
   */
  @NonNull
  public final SettingItemSwitchBar switchElevationCorrection;

  @NonNull
  public final SettingItemSwitchBar switchPlaneCorrection;

  @NonNull
  public final SelectCoordinateView targetPoint;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Argument order must match the call in bind exactly. Several parameters share a type, so
   * swapping two of them would still compile but would wire fields to the wrong views.
   */
  private SthlibAppActivityComputeConversionAddBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOk, @NonNull SettingItemEditTextBarPlus layoutEditAl,
      @NonNull SettingItemEditTextBarPlus layoutEditEast,
      @NonNull SettingItemEditTextBarPlus layoutEditHigh,
      @NonNull SettingItemEditTextBarPlus layoutEditLa,
      @NonNull SettingItemEditTextBarPlus layoutEditLo,
      @NonNull SettingItemEditTextBarPlus layoutEditName,
      @NonNull SettingItemEditTextBarPlus layoutEditNorth, @NonNull SelectCoordinateView sourcePoint,
      @NonNull SettingItemSwitchBar switchElevationCorrection,
      @NonNull SettingItemSwitchBar switchPlaneCorrection, @NonNull SelectCoordinateView targetPoint,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.layoutEditAl = layoutEditAl;
    this.layoutEditEast = layoutEditEast;
    this.layoutEditHigh = layoutEditHigh;
    this.layoutEditLa = layoutEditLa;
    this.layoutEditLo = layoutEditLo;
    this.layoutEditName = layoutEditName;
    this.layoutEditNorth = layoutEditNorth;
    this.sourcePoint = sourcePoint;
    this.switchElevationCorrection = switchElevationCorrection;
    this.switchPlaneCorrection = switchPlaneCorrection;
    this.targetPoint = targetPoint;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibAppActivityComputeConversionAddBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives a root with no parent and no layout params from one, which the caller then places
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibAppActivityComputeConversionAddBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the inflated root, not the parent, goes to bind. The
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.sthlib_app_activity_compute_conversion_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibAppActivityComputeConversionAddBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after any break it identifies the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layout_edit_al;
      SettingItemEditTextBarPlus layoutEditAl = rootView.findViewById(id);
      if (layoutEditAl == null) {
        break missingId;
      }

      id = R.id.layout_edit_east;
      SettingItemEditTextBarPlus layoutEditEast = rootView.findViewById(id);
      if (layoutEditEast == null) {
        break missingId;
      }

      id = R.id.layout_edit_high;
      SettingItemEditTextBarPlus layoutEditHigh = rootView.findViewById(id);
      if (layoutEditHigh == null) {
        break missingId;
      }

      id = R.id.layout_edit_la;
      SettingItemEditTextBarPlus layoutEditLa = rootView.findViewById(id);
      if (layoutEditLa == null) {
        break missingId;
      }

      id = R.id.layout_edit_lo;
      SettingItemEditTextBarPlus layoutEditLo = rootView.findViewById(id);
      if (layoutEditLo == null) {
        break missingId;
      }

      id = R.id.layout_edit_name;
      SettingItemEditTextBarPlus layoutEditName = rootView.findViewById(id);
      if (layoutEditName == null) {
        break missingId;
      }

      id = R.id.layout_edit_north;
      SettingItemEditTextBarPlus layoutEditNorth = rootView.findViewById(id);
      if (layoutEditNorth == null) {
        break missingId;
      }

      // IDs in this layout mix snake_case and camelCase names, so each field's ID must be checked
      // against the layout rather than derived from the field name.
      id = R.id.sourcePoint;
      SelectCoordinateView sourcePoint = rootView.findViewById(id);
      if (sourcePoint == null) {
        break missingId;
      }

      id = R.id.switch_elevation_correction;
      SettingItemSwitchBar switchElevationCorrection = rootView.findViewById(id);
      if (switchElevationCorrection == null) {
        break missingId;
      }

      id = R.id.switch_plane_correction;
      SettingItemSwitchBar switchPlaneCorrection = rootView.findViewById(id);
      if (switchPlaneCorrection == null) {
        break missingId;
      }

      id = R.id.targetPoint;
      SelectCoordinateView targetPoint = rootView.findViewById(id);
      if (targetPoint == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Argument order mirrors the lookup order above. The cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new SthlibAppActivityComputeConversionAddBinding((LinearLayout) rootView, btnOk,
          layoutEditAl, layoutEditEast, layoutEditHigh, layoutEditLa, layoutEditLo, layoutEditName,
          layoutEditNorth, sourcePoint, switchElevationCorrection, switchPlaneCorrection,
          targetPoint, titleBar);
    }
    // For example, if layout_edit_lo is absent, the six lookups before it succeeded and the
    // exception message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
