/*
 * Holds typed references to the eight child views of the sthlib_app_activity_common_use_crs
 * layout, found once when the layout is bound. The static inflate overloads build the tree from
 * that resource and pass it to bind. bind checks each required ID in turn and calls the private
 * constructor only when all eight are present. A missing view ends in a NullPointerException that
 * names it. The root LinearLayout stays private and is reached through getRoot.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;

public final class SthlibAppActivityCommonUseCrsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutSelectMode;

  @NonNull
  public final RecyclerView rcvData;

  @NonNull
  public final CheckBox scbAllToDelete;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvSelectMode;

  @NonNull
  public final Button tvUse;

  /**
   * The constructor is private, so instances come only from bind, which ensures that none of the
   * nine references is null.
   */
  private SthlibAppActivityCommonUseCrsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDelete, @NonNull LinearLayout layoutBottom,
      @NonNull FrameLayout layoutSelectMode, @NonNull RecyclerView rcvData,
      @NonNull CheckBox scbAllToDelete, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvSelectMode, @NonNull Button tvUse) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.layoutBottom = layoutBottom;
    this.layoutSelectMode = layoutSelectMode;
    this.rcvData = rcvData;
    this.scbAllToDelete = scbAllToDelete;
    this.titleBar = titleBar;
    this.tvSelectMode = tvSelectMode;
    this.tvUse = tvUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibAppActivityCommonUseCrsBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is not attached anywhere, so the caller places it, for example with
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibAppActivityCommonUseCrsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater so that bind receives the inflated
    // root itself, not the parent that inflate would return when attaching. With attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.sthlib_app_activity_common_use_crs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibAppActivityCommonUseCrsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup follows the same steps: record the ID, search the tree beneath rootView, and on
    // null break out of the labeled block, which skips the constructor call.
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_select_mode;
      FrameLayout layoutSelectMode = rootView.findViewById(id);
      if (layoutSelectMode == null) {
        break missingId;
      }

      id = R.id.rcv_data;
      RecyclerView rcvData = rootView.findViewById(id);
      if (rcvData == null) {
        break missingId;
      }

      id = R.id.scb_all_to_delete;
      CheckBox scbAllToDelete = rootView.findViewById(id);
      if (scbAllToDelete == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_select_mode;
      TextView tvSelectMode = rootView.findViewById(id);
      if (tvSelectMode == null) {
        break missingId;
      }

      id = R.id.tv_use;
      // tv_use is bound as a Button. The generic findViewById result is cast to the declared type
      // on assignment, so a different widget type under this ID fails with ClassCastException.
      Button tvUse = rootView.findViewById(id);
      if (tvUse == null) {
        break missingId;
      }

      return new SthlibAppActivityCommonUseCrsBinding((LinearLayout) rootView, btnDelete,
          layoutBottom, layoutSelectMode, rcvData, scbAllToDelete, titleBar, tvSelectMode, tvUse);
    }
    // This point is reached only through a break, so id names the first absent view in lookup
    // order. For example, if rcv_data is missing, btn_delete through layout_select_mode were
    // found, and the message names rcv_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
