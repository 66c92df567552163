/*
 * Gives typed access to the elevation-parameter layout: a LinearLayout root with a confirm button
 * and its container, two select-dialog bars, a scroll view, a switch bar and a title bar. Either
 * inflate path produces an unattached root, attaches it only on request, and hands it to bind.
 * bind checks seven ids in declaration order. It either builds an instance with every field set or
 * throws a NullPointerException carrying the first missing id's resource name, so there is no
 * partly filled result.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;

public final class SthlibAppActivityElevationParameterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final LinearLayout linearBtn;

  @NonNull
  public final SettingItemSelectDialogBar modeBar;

  @NonNull
  public final SettingItemSelectDialogBar pathBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SettingItemSwitchBar switchBar;

  @NonNull
  public final CustomTitleBar titleBar;

  private SthlibAppActivityElevationParameterBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonConfirm, @NonNull LinearLayout linearBtn,
      @NonNull SettingItemSelectDialogBar modeBar, @NonNull SettingItemSelectDialogBar pathBar,
      @NonNull ScrollView scrollView, @NonNull SettingItemSwitchBar switchBar,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.linearBtn = linearBtn;
    this.modeBar = modeBar;
    this.pathBar = pathBar;
    this.scrollView = scrollView;
    this.switchBar = switchBar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibAppActivityElevationParameterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Only inflates: the returned root has no parent, and the caller must attach it through
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibAppActivityElevationParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is forced to false so the inflater returns the layout root itself. When
    // attachToParent is true, addView below does the attaching, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.sthlib_app_activity_elevation_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibAppActivityElevationParameterBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // Each step sets id before its lookup, so whichever lookup fails first is the one reported.
    // With modeBar and pathBar both missing, only modeBar is named.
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

      id = R.id.modeBar;
      SettingItemSelectDialogBar modeBar = rootView.findViewById(id);
      if (modeBar == null) {
        break missingId;
      }

      id = R.id.pathBar;
      SettingItemSelectDialogBar pathBar = rootView.findViewById(id);
      if (pathBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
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

      // Reached only after all seven lookups succeed; the cast then requires the root to be a
      // LinearLayout.
      return new SthlibAppActivityElevationParameterBinding((LinearLayout) rootView, buttonConfirm,
          linearBtn, modeBar, pathBar, scrollView, switchBar, titleBar);
    }
    // Runs only after a break. getResourceName yields the package-qualified name of the failing
    // id, which is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
