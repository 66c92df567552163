/*
 * Ties the sthlib_app_activity_coordinate_sys2 layout to typed fields: three buttons, a name
 * field, a parameter RecyclerView, a FrameLayout container, a LinearLayout named linearBtn and a
 * title bar. inflate reads the layout and passes the tree to bind. bind checks each id under the
 * root in a fixed order and throws a NullPointerException naming the first view it cannot find.
 * Only a complete set reaches the private constructor, and getRoot returns the LinearLayout at the
 * top.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

public final class SthlibAppActivityCoordinateSys2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyCoordSys;

  @NonNull
  public final Button confirm;

  /**
   * This field and linearBtn are what set this binding apart from the one for
   * sthlib_app_activity_coordinate_sys, and both must be present in this layout or bind fails.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SettingItemEditTextBarPlus etCoordSysName;

  @NonNull
  public final Button exportCoordSys;

  @NonNull
  public final LinearLayout linearBtn;

  @NonNull
  public final RecyclerView parameterList;

  @NonNull
  public final CustomTitleBar titleBar;

  private SthlibAppActivityCoordinateSys2Binding(@NonNull LinearLayout rootView,
      @NonNull Button applyCoordSys, @NonNull Button confirm, @NonNull FrameLayout container,
      @NonNull SettingItemEditTextBarPlus etCoordSysName, @NonNull Button exportCoordSys,
      @NonNull LinearLayout linearBtn, @NonNull RecyclerView parameterList,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.applyCoordSys = applyCoordSys;
    this.confirm = confirm;
    this.container = container;
    this.etCoordSysName = etCoordSysName;
    this.exportCoordSys = exportCoordSys;
    this.linearBtn = linearBtn;
    this.parameterList = parameterList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false below, so no layout params come from a container.
   */
  @NonNull
  public static SthlibAppActivityCoordinateSys2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent lends layout params to the root during inflation. The root is added only when
   * attachToParent is true, and that case requires a non-null parent.
   */
  @NonNull
  public static SthlibAppActivityCoordinateSys2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sthlib_app_activity_coordinate_sys2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so with several views absent only the first in this order is
   * named. The root must be a LinearLayout for the cast in the return to succeed.
   */
  @NonNull
  public static SthlibAppActivityCoordinateSys2Binding bind(@NonNull View rootView) {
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

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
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

      id = R.id.linearBtn;
      LinearLayout linearBtn = rootView.findViewById(id);
      if (linearBtn == null) {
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

      // All eight lookups have succeeded at this point, so every field gets a non-null view.
      return new SthlibAppActivityCoordinateSys2Binding((LinearLayout) rootView, applyCoordSys,
          confirm, container, etCoordSysName, exportCoordSys, linearBtn, parameterList, titleBar);
    }
    // id still holds the id of the failed lookup, and getResourceName expands it to the full
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
