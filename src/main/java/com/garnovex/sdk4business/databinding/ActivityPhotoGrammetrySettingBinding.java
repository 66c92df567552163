/*
 * Gives typed access to the views of the photogrammetry settings layout, whose root is a
 * RelativeLayout. Either inflate overload builds the view tree and passes it to bind. bind looks
 * up seven required child views by ID and then calls the private constructor, so a returned
 * binding always has every field filled. If any view is absent, bind throws instead of returning.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;

/**
 * The constructor is private, so instances come only from bind, which null-checks every view
 * before construction.
 */
public final class ActivityPhotoGrammetrySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingItemSelectDialogBar barAutoSelectType;

  @NonNull
  public final SettingItemSwitchBar barAutoUpload;

  @NonNull
  public final SettingItemSelectDialogBar barSolveType;

  @NonNull
  public final Button btnCancelSetting;

  @NonNull
  public final Button btnSureSetting;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final CustomTitleBar titleBar;

  private ActivityPhotoGrammetrySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingItemSelectDialogBar barAutoSelectType,
      @NonNull SettingItemSwitchBar barAutoUpload,
      @NonNull SettingItemSelectDialogBar barSolveType, @NonNull Button btnCancelSetting,
      @NonNull Button btnSureSetting, @NonNull LinearLayout layoutBottom,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.barAutoSelectType = barAutoSelectType;
    this.barAutoUpload = barAutoUpload;
    this.barSolveType = barSolveType;
    this.btnCancelSetting = btnCancelSetting;
    this.btnSureSetting = btnSureSetting;
    this.layoutBottom = layoutBottom;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoGrammetrySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoGrammetrySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root against it, while false keeps the
    // inflater from attaching it; attachment happens below, so bind always receives the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_photo_grammetry_setting, parent, false);
    // The parent may be null only when attachToParent is false; with true and a null parent,
    // addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoGrammetrySettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break leaves it naming the view that failed;
      // lookups run in this order and stop at the first null.
      id = R.id.barAutoSelectType;
      SettingItemSelectDialogBar barAutoSelectType = rootView.findViewById(id);
      if (barAutoSelectType == null) {
        break missingId;
      }

      id = R.id.barAutoUpload;
      SettingItemSwitchBar barAutoUpload = rootView.findViewById(id);
      if (barAutoUpload == null) {
        break missingId;
      }

      id = R.id.barSolveType;
      SettingItemSelectDialogBar barSolveType = rootView.findViewById(id);
      if (barSolveType == null) {
        break missingId;
      }

      id = R.id.btnCancelSetting;
      Button btnCancelSetting = rootView.findViewById(id);
      if (btnCancelSetting == null) {
        break missingId;
      }

      id = R.id.btnSureSetting;
      Button btnSureSetting = rootView.findViewById(id);
      if (btnSureSetting == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new ActivityPhotoGrammetrySettingBinding((RelativeLayout) rootView, barAutoSelectType,
          barAutoUpload, barSolveType, btnCancelSetting, btnSureSetting, layoutBottom, titleBar);
    }
    // Only a break reaches this line, and the resource name of the failed ID makes the error point
    // at the exact view, e.g. the titleBar entry if only that view were absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
