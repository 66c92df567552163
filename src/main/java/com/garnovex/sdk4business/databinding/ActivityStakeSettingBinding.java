/*
 * Binds the activity_stake_setting layout: a LinearLayout root holding five
 * SettingItemSelectDialogBar widgets, an ImageView, a LinearLayout and a UISwitch. Both inflate
 * overloads inflate the layout and hand the result to bind, which looks up all eight children
 * before calling the private constructor. The result is either a complete binding or a
 * NullPointerException naming the first id that could not be found.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.UISwitch;

public final class ActivityStakeSettingBinding implements ViewBinding {
  /**
   * Private root returned by getRoot as a LinearLayout; bind casts whatever view it receives to
   * this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemSelectDialogBar barCoordinateDisplay;

  @NonNull
  public final SettingItemSelectDialogBar barPromptDirection;

  @NonNull
  public final SettingItemSelectDialogBar barPromptDistance;

  @NonNull
  public final SettingItemSelectDialogBar barScreenZoomMethod;

  @NonNull
  public final SettingItemSelectDialogBar barSmoothingTimes;

  @NonNull
  public final ImageView ivBaseHeadBack;

  @NonNull
  public final LinearLayout layoutAutomaticConnection;

  /**
   * Looked up separately from layoutAutomaticConnection. bind requires only that both ids exist
   * somewhere under the root, not that the switch sits inside that layout.
   */
  @NonNull
  public final UISwitch switchAutomaticConnection;

  /**
   * Only stores the references bind found; it does no checks of its own.
   */
  private ActivityStakeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemSelectDialogBar barCoordinateDisplay,
      @NonNull SettingItemSelectDialogBar barPromptDirection,
      @NonNull SettingItemSelectDialogBar barPromptDistance,
      @NonNull SettingItemSelectDialogBar barScreenZoomMethod,
      @NonNull SettingItemSelectDialogBar barSmoothingTimes, @NonNull ImageView ivBaseHeadBack,
      @NonNull LinearLayout layoutAutomaticConnection,
      @NonNull UISwitch switchAutomaticConnection) {
    this.rootView = rootView;
    this.barCoordinateDisplay = barCoordinateDisplay;
    this.barPromptDirection = barPromptDirection;
    this.barPromptDistance = barPromptDistance;
    this.barScreenZoomMethod = barScreenZoomMethod;
    this.barSmoothingTimes = barSmoothingTimes;
    this.ivBaseHeadBack = ivBaseHeadBack;
    this.layoutAutomaticConnection = layoutAutomaticConnection;
    this.switchAutomaticConnection = switchAutomaticConnection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStakeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no container resolves the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only for layout params during inflation, and attaching happens afterwards
   * through addView. So attachToParent true needs a non-null parent, and the inflated root, not
   * the parent, is what gets bound.
   */
  @NonNull
  public static ActivityStakeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stake_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStakeSettingBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // Lookups run in this order: the five bars, then the ImageView, the layout and the switch.
    // When several views are absent, the message names the earliest of them in this order, such as
    // barCoordinateDisplay over switchAutomaticConnection.
    missingId: {
      id = R.id.barCoordinateDisplay;
      SettingItemSelectDialogBar barCoordinateDisplay = rootView.findViewById(id);
      if (barCoordinateDisplay == null) {
        break missingId;
      }

      id = R.id.barPromptDirection;
      SettingItemSelectDialogBar barPromptDirection = rootView.findViewById(id);
      if (barPromptDirection == null) {
        break missingId;
      }

      id = R.id.barPromptDistance;
      SettingItemSelectDialogBar barPromptDistance = rootView.findViewById(id);
      if (barPromptDistance == null) {
        break missingId;
      }

      id = R.id.barScreenZoomMethod;
      SettingItemSelectDialogBar barScreenZoomMethod = rootView.findViewById(id);
      if (barScreenZoomMethod == null) {
        break missingId;
      }

      id = R.id.barSmoothingTimes;
      SettingItemSelectDialogBar barSmoothingTimes = rootView.findViewById(id);
      if (barSmoothingTimes == null) {
        break missingId;
      }

      id = R.id.ivBaseHeadBack;
      ImageView ivBaseHeadBack = rootView.findViewById(id);
      if (ivBaseHeadBack == null) {
        break missingId;
      }

      id = R.id.layoutAutomaticConnection;
      LinearLayout layoutAutomaticConnection = rootView.findViewById(id);
      if (layoutAutomaticConnection == null) {
        break missingId;
      }

      id = R.id.switchAutomaticConnection;
      UISwitch switchAutomaticConnection = rootView.findViewById(id);
      if (switchAutomaticConnection == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivityStakeSettingBinding((LinearLayout) rootView, barCoordinateDisplay,
          barPromptDirection, barPromptDistance, barScreenZoomMethod, barSmoothingTimes,
          ivBaseHeadBack, layoutAutomaticConnection, switchAutomaticConnection);
    }
    // Reached only through a break, with id still holding the failed lookup, which is then
    // converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
