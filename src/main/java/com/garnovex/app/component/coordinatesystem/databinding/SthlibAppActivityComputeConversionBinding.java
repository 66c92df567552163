/*
 * Binds the views of the sthlib_app_activity_compute_conversion layout to typed public fields, so
 * callers reach its buttons, lists, labels and title bar without doing their own lookups. Both
 * inflate overloads build the view tree from that layout and pass it to bind. bind finds each
 * expected id under the root and stops at the first absent one with a NullPointerException that
 * names it. Only when every lookup succeeds does bind call the private constructor, which stores
 * the views in final fields. getRoot then returns the LinearLayout at the top of the tree, which
 * is also stored as layoutProgramManagerMainView.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.activity.listview.ZrcListView;
import com.garnovex.ui.widget.CustomTitleBar;

/**
 * Because the constructor is private, callers get an instance only from inflate or bind, and the
 * final fields keep the same views for the life of one binding.
 */
public final class SthlibAppActivityComputeConversionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object in layoutProgramManagerMainView as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barMoreSelectImport;

  @NonNull
  public final LinearLayout barRemove;

  @NonNull
  public final LinearLayout barSurface;

  /**
   * Found by R.id.bt_add, while btAdd1 comes from the separate id R.id.btAdd, so the two fields
   * hold different views despite their similar names.
   */
  @NonNull
  public final Button btAdd;

  @NonNull
  public final Button btAdd1;

  @NonNull
  public final Button btCount;

  @NonNull
  public final Button btDelete;

  @NonNull
  public final Button btDetail;

  /**
   * Found by R.id.bt_edit, while btEdit1 uses R.id.btEdit, the same pattern as btAdd and btAdd1.
   */
  @NonNull
  public final Button btEdit;

  @NonNull
  public final Button btEdit1;

  @NonNull
  public final Button btImport;

  @NonNull
  public final Button btOther;

  @NonNull
  public final Button btSetting;

  @NonNull
  public final CheckBox checkBoxAll;

  @NonNull
  public final LinearLayout layoutAll;

  /**
   * bind fills this from the root itself rather than by id, so it can never cause the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout layoutProgramManagerMainView;

  @NonNull
  public final LinearLayout layoutToolbarSurface;

  @NonNull
  public final View layoutTransformParameterDataTips;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final ZrcListView listViewCommonFeatureItems;

  @NonNull
  public final View surfaceManagerListHead;

  @NonNull
  public final TextView textViewEdit;

  @NonNull
  public final TextView textViewShowNumsRecord;

  @NonNull
  public final TextView textViewShowPageIndex;

  @NonNull
  public final CustomTitleBar titleBar;

  /**
   * Does no lookups or checks of its own and relies on bind having confirmed that each view is
   * non-null.
   */
  private SthlibAppActivityComputeConversionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barMoreSelectImport, @NonNull LinearLayout barRemove,
      @NonNull LinearLayout barSurface, @NonNull Button btAdd, @NonNull Button btAdd1,
      @NonNull Button btCount, @NonNull Button btDelete, @NonNull Button btDetail,
      @NonNull Button btEdit, @NonNull Button btEdit1, @NonNull Button btImport,
      @NonNull Button btOther, @NonNull Button btSetting, @NonNull CheckBox checkBoxAll,
      @NonNull LinearLayout layoutAll, @NonNull LinearLayout layoutProgramManagerMainView,
      @NonNull LinearLayout layoutToolbarSurface, @NonNull View layoutTransformParameterDataTips,
      @NonNull LinearLayout listLayout, @NonNull ZrcListView listViewCommonFeatureItems,
      @NonNull View surfaceManagerListHead, @NonNull TextView textViewEdit,
      @NonNull TextView textViewShowNumsRecord, @NonNull TextView textViewShowPageIndex,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.barMoreSelectImport = barMoreSelectImport;
    this.barRemove = barRemove;
    this.barSurface = barSurface;
    this.btAdd = btAdd;
    this.btAdd1 = btAdd1;
    this.btCount = btCount;
    this.btDelete = btDelete;
    this.btDetail = btDetail;
    this.btEdit = btEdit;
    this.btEdit1 = btEdit1;
    this.btImport = btImport;
    this.btOther = btOther;
    this.btSetting = btSetting;
    this.checkBoxAll = checkBoxAll;
    this.layoutAll = layoutAll;
    this.layoutProgramManagerMainView = layoutProgramManagerMainView;
    this.layoutToolbarSurface = layoutToolbarSurface;
    this.layoutTransformParameterDataTips = layoutTransformParameterDataTips;
    this.listLayout = listLayout;
    this.listViewCommonFeatureItems = listViewCommonFeatureItems;
    this.surfaceManagerListHead = surfaceManagerListHead;
    this.textViewEdit = textViewEdit;
    this.textViewShowNumsRecord = textViewShowNumsRecord;
    this.textViewShowPageIndex = textViewShowPageIndex;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_ attributes are not applied and nothing is attached.
   */
  @NonNull
  public static SthlibAppActivityComputeConversionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Handing parent to the inflater lets it create suitable layout params for the root, while the
   * false flag keeps the root unattached; any attaching is left to addView below.
   */
  @NonNull
  public static SthlibAppActivityComputeConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sthlib_app_activity_compute_conversion, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the tree goes through the same checks in bind.
    return bind(root);
  }

  /**
   * Looks up ids in a fixed order under rootView, and findViewById searches the root and its
   * descendants. The first miss jumps past the return, so if several views are absent only the
   * earliest in this order is reported. rootView must be a LinearLayout, or the casts throw
   * ClassCastException.
   */
  @NonNull
  public static SthlibAppActivityComputeConversionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.barMoreSelectImport;
      LinearLayout barMoreSelectImport = rootView.findViewById(id);
      if (barMoreSelectImport == null) {
        break missingId;
      }

      id = R.id.barRemove;
      LinearLayout barRemove = rootView.findViewById(id);
      if (barRemove == null) {
        break missingId;
      }

      id = R.id.barSurface;
      LinearLayout barSurface = rootView.findViewById(id);
      if (barSurface == null) {
        break missingId;
      }

      id = R.id.bt_add;
      Button btAdd = rootView.findViewById(id);
      if (btAdd == null) {
        break missingId;
      }

      id = R.id.btAdd;
      Button btAdd1 = rootView.findViewById(id);
      if (btAdd1 == null) {
        break missingId;
      }

      id = R.id.bt_count;
      Button btCount = rootView.findViewById(id);
      if (btCount == null) {
        break missingId;
      }

      id = R.id.bt_delete;
      Button btDelete = rootView.findViewById(id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.btDetail;
      Button btDetail = rootView.findViewById(id);
      if (btDetail == null) {
        break missingId;
      }

      id = R.id.bt_edit;
      Button btEdit = rootView.findViewById(id);
      if (btEdit == null) {
        break missingId;
      }

      id = R.id.btEdit;
      Button btEdit1 = rootView.findViewById(id);
      if (btEdit1 == null) {
        break missingId;
      }

      id = R.id.btImport;
      Button btImport = rootView.findViewById(id);
      if (btImport == null) {
        break missingId;
      }

      id = R.id.bt_other;
      Button btOther = rootView.findViewById(id);
      if (btOther == null) {
        break missingId;
      }

      id = R.id.btSetting;
      Button btSetting = rootView.findViewById(id);
      if (btSetting == null) {
        break missingId;
      }

      id = R.id.checkBoxAll;
      CheckBox checkBoxAll = rootView.findViewById(id);
      if (checkBoxAll == null) {
        break missingId;
      }

      id = R.id.layoutAll;
      LinearLayout layoutAll = rootView.findViewById(id);
      if (layoutAll == null) {
        break missingId;
      }

      // The root takes this role, so this view has no findViewById call and no null check.
      LinearLayout layoutProgramManagerMainView = (LinearLayout) rootView;

      id = R.id.layoutToolbarSurface;
      LinearLayout layoutToolbarSurface = rootView.findViewById(id);
      if (layoutToolbarSurface == null) {
        break missingId;
      }

      id = R.id.layoutTransformParameterDataTips;
      View layoutTransformParameterDataTips = rootView.findViewById(id);
      if (layoutTransformParameterDataTips == null) {
        break missingId;
      }

      id = R.id.listLayout;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.listViewCommonFeatureItems;
      ZrcListView listViewCommonFeatureItems = rootView.findViewById(id);
      if (listViewCommonFeatureItems == null) {
        break missingId;
      }

      id = R.id.surfaceManagerListHead;
      View surfaceManagerListHead = rootView.findViewById(id);
      if (surfaceManagerListHead == null) {
        break missingId;
      }

      id = R.id.textViewEdit;
      TextView textViewEdit = rootView.findViewById(id);
      if (textViewEdit == null) {
        break missingId;
      }

      id = R.id.textViewShowNumsRecord;
      TextView textViewShowNumsRecord = rootView.findViewById(id);
      if (textViewShowNumsRecord == null) {
        break missingId;
      }

      id = R.id.textViewShowPageIndex;
      TextView textViewShowPageIndex = rootView.findViewById(id);
      if (textViewShowPageIndex == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all 24 findViewById lookups returned views; the root is passed twice,
      // once as rootView and once as layoutProgramManagerMainView.
      return new SthlibAppActivityComputeConversionBinding((LinearLayout) rootView,
          barMoreSelectImport, barRemove, barSurface, btAdd, btAdd1, btCount, btDelete, btDetail,
          btEdit, btEdit1, btImport, btOther, btSetting, checkBoxAll, layoutAll,
          layoutProgramManagerMainView, layoutToolbarSurface, layoutTransformParameterDataTips,
          listLayout, listViewCommonFeatureItems, surfaceManagerListHead, textViewEdit,
          textViewShowNumsRecord, textViewShowPageIndex, titleBar);
    }
    // id still holds the id whose lookup returned null. getResourceName expands it to its full
    // package:type/entry resource name for the message; for example, the name would end in
    // id/barRemove if that view were the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
