/*
 * Wraps an inflated parameter-detail layout so that callers reach its views through typed fields
 * instead of repeated lookups. Either inflate method builds the view tree and passes it to bind.
 * bind finds six child views by ID, stops at the first one that is absent, and otherwise hands
 * them all, with the root, to the private constructor. Instances never change after construction,
 * and getRoot returns the top LinearLayout so it can be used as screen content.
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
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;

public final class SthlibAppActivityCommonParameterDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final RecyclerView dataList;

  @NonNull
  public final SettingItemSelectDialogBar fitTypeBar;

  @NonNull
  public final LinearLayout linearBtn;

  @NonNull
  public final SettingItemSwitchBar switchBar;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Only bind calls this, after checking that every argument is non-null, so each public field
   * holds a real view from the tree.
   */
  private SthlibAppActivityCommonParameterDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonConfirm, @NonNull RecyclerView dataList,
      @NonNull SettingItemSelectDialogBar fitTypeBar, @NonNull LinearLayout linearBtn,
      @NonNull SettingItemSwitchBar switchBar, @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.dataList = dataList;
    this.fitTypeBar = fitTypeBar;
    this.linearBtn = linearBtn;
    this.switchBar = switchBar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibAppActivityCommonParameterDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a detached tree whose root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibAppActivityCommonParameterDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching is done separately below, and a
    // non-null parent still supplies layout params for the root. If attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.sthlib_app_activity_common_parameter_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibAppActivityCommonParameterDetailBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a break leaves the block it still holds the ID that
    // failed. Lookups run in order, so only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.buttonConfirm;
      Button buttonConfirm = rootView.findViewById(id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.dataList;
      RecyclerView dataList = rootView.findViewById(id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.fitTypeBar;
      SettingItemSelectDialogBar fitTypeBar = rootView.findViewById(id);
      if (fitTypeBar == null) {
        break missingId;
      }

      id = R.id.linearBtn;
      LinearLayout linearBtn = rootView.findViewById(id);
      if (linearBtn == null) {
        break missingId;
      }

      id = R.id.switchBar;
      SettingItemSwitchBar switchBar = rootView.findViewById(id);
      if (switchBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new SthlibAppActivityCommonParameterDetailBinding((LinearLayout) rootView,
          buttonConfirm, dataList, fitTypeBar, linearBtn, switchBar, titleBar);
    }
    // getResourceName turns the failing int ID into its full name in package:type/entry form, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
