/*
 * Binds the GPS parameter report layout, a LinearLayout root holding save and use buttons, a
 * RecyclerView for the data list and a title bar. inflate produces the root, adds it to parent
 * only when asked, and calls bind. bind checks btn_save, btn_use, rv_data_list and titleBar in
 * that order. If all four resolve, the instance is created with every field set; otherwise a
 * NullPointerException names the first missing id.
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

public final class SthlibAppActivityGpsParameterReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnUse;

  @NonNull
  public final RecyclerView rvDataList;

  @NonNull
  public final CustomTitleBar titleBar;

  private SthlibAppActivityGpsParameterReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSave, @NonNull Button btnUse, @NonNull RecyclerView rvDataList,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnUse = btnUse;
    this.rvDataList = rvDataList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibAppActivityGpsParameterReportBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent to resolve the root's layout
    // attributes against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibAppActivityGpsParameterReportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root for bind. A true attachToParent requires a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.sthlib_app_activity_gps_parameter_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibAppActivityGpsParameterReportBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // For example, if only rv_data_list is absent, the first two lookups succeed, id becomes
    // R.id.rv_data_list, and the break jumps straight to the throw.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_use;
      Button btnUse = rootView.findViewById(id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.rv_data_list;
      RecyclerView rvDataList = rootView.findViewById(id);
      if (rvDataList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new SthlibAppActivityGpsParameterReportBinding((LinearLayout) rootView, btnSave,
          btnUse, rvDataList, titleBar);
    }
    // getResourceName converts the int id left by the failed step into its readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
