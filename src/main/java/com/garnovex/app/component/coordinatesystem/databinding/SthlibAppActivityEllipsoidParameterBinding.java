/*
 * Holds typed references to the ellipsoid-parameter layout, whose root is a FrameLayout: a name
 * selector, two edit-text bars, a confirm button with its container, and a title bar. inflate
 * creates the view tree without attaching it, adds it to parent only when asked, then calls bind.
 * bind resolves six ids in a fixed order and builds the instance only when all are present.
 * Otherwise it throws a NullPointerException naming the first absent id.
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
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

public final class SthlibAppActivityEllipsoidParameterBinding implements ViewBinding {
  /**
   * bind casts the given root to FrameLayout to fill this field, so a root of any other type fails
   * that cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final LinearLayout linearBtn;

  @NonNull
  public final SettingItemSelectDialogBar nameBar;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final SettingItemEditTextBar tvEllipsoidAxis;

  @NonNull
  public final SettingItemEditTextBar tvEllipsoidFlattering;

  private SthlibAppActivityEllipsoidParameterBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonConfirm, @NonNull LinearLayout linearBtn,
      @NonNull SettingItemSelectDialogBar nameBar, @NonNull CustomTitleBar titleBar,
      @NonNull SettingItemEditTextBar tvEllipsoidAxis,
      @NonNull SettingItemEditTextBar tvEllipsoidFlattering) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.linearBtn = linearBtn;
    this.nameBar = nameBar;
    this.titleBar = titleBar;
    this.tvEllipsoidAxis = tvEllipsoidAxis;
    this.tvEllipsoidFlattering = tvEllipsoidFlattering;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibAppActivityEllipsoidParameterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibAppActivityEllipsoidParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than parent, and bind needs
    // that root to search from.
    View root = inflater.inflate(R.layout.sthlib_app_activity_ellipsoid_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibAppActivityEllipsoidParameterBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // On a missing view the break skips the remaining lookups and the constructor. For example, a
    // layout lacking tvEllipsoidFlattering passes the first five checks and then reports
    // id/tvEllipsoidFlattering.
    missingId: {
      id = R.id.buttonConfirm;
      Button buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.linearBtn;
      LinearLayout linearBtn = rootView.findViewById(id);
      if (linearBtn == null) {
        break missingId;
      }

      id = R.id.nameBar;
      SettingItemSelectDialogBar nameBar = rootView.findViewById(id);
      if (nameBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvEllipsoidAxis;
      SettingItemEditTextBar tvEllipsoidAxis = rootView.findViewById(id);
      if (tvEllipsoidAxis == null) {
        break missingId;
      }

      id = R.id.tvEllipsoidFlattering;
      SettingItemEditTextBar tvEllipsoidFlattering = rootView.findViewById(id);
      if (tvEllipsoidFlattering == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a wrong root type shows up as a
      // ClassCastException after the id checks, not before them.
      return new SthlibAppActivityEllipsoidParameterBinding((FrameLayout) rootView, buttonConfirm,
          linearBtn, nameBar, titleBar, tvEllipsoidAxis, tvEllipsoidFlattering);
    }
    // id still holds the value set just before the failed lookup, and it is turned into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
