/*
 * Ties the sthlib_app_activity_coordinate_sys layout to typed fields for three buttons, a name
 * field, a parameter RecyclerView and a title bar. inflate reads the layout and hands the tree to
 * bind. bind checks each id under the root in order, throws a NullPointerException naming the
 * first missing view, and passes only a complete set to the private constructor. getRoot returns
 * the LinearLayout at the top of the tree.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

public final class SthlibAppActivityCoordinateSysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyCoordSys;

  @NonNull
  public final Button confirm;

  @NonNull
  public final SettingItemEditTextBarPlus etCoordSysName;

  @NonNull
  public final Button exportCoordSys;

  @NonNull
  public final RecyclerView parameterList;

  @NonNull
  public final CustomTitleBar titleBar;

  private SthlibAppActivityCoordinateSysBinding(@NonNull LinearLayout rootView,
      @NonNull Button applyCoordSys, @NonNull Button confirm,
      @NonNull SettingItemEditTextBarPlus etCoordSysName, @NonNull Button exportCoordSys,
      @NonNull RecyclerView parameterList, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.applyCoordSys = applyCoordSys;
    this.confirm = confirm;
    this.etCoordSysName = etCoordSysName;
    this.exportCoordSys = exportCoordSys;
    this.parameterList = parameterList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to a null parent with no attaching.
   */
  @NonNull
  public static SthlibAppActivityCoordinateSysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params to the root while inflating. addView attaches the root only when
   * attachToParent is true, and then parent must not be null.
   */
  @NonNull
  public static SthlibAppActivityCoordinateSysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sthlib_app_activity_coordinate_sys, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in a fixed order, so if several are absent only the earliest is named.
   * rootView must be a LinearLayout, or the cast below throws ClassCastException.
   */
  @NonNull
  public static SthlibAppActivityCoordinateSysBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.applyCoordSys;
      Button applyCoordSys = rootView.findViewById(id);
      if (applyCoordSys == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.etCoordSysName;
      SettingItemEditTextBarPlus etCoordSysName = rootView.findViewById(id);
      if (etCoordSysName == null) {
        break missingId;
      }

      id = R.id.exportCoordSys;
      Button exportCoordSys = rootView.findViewById(id);
      if (exportCoordSys == null) {
        break missingId;
      }

      id = R.id.parameterList;
      RecyclerView parameterList = rootView.findViewById(id);
      if (parameterList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // All six lookups found a view, so each field is non-null.
      return new SthlibAppActivityCoordinateSysBinding((LinearLayout) rootView, applyCoordSys,
          confirm, etCoordSysName, exportCoordSys, parameterList, titleBar);
    }
    // id is left at the failed lookup, and getResourceName gives its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
