/*
 * Inflates the test table layout and finds its eight text buttons, the select-all check box and
 * the table view, keeping them as final fields next to a LinearLayout root. Both inflate overloads
 * end in bind, which also accepts a view tree that already exists. bind either returns a binding
 * with every field set or throws, so callers never get a partly filled binding.
 */
package com.garnovex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.SilentCheckBox;
import com.garnovex.ui.widget.tableview.view.TableView;

public final class SthlibUiLayoutTestViewTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAppend;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnGetselected;

  @NonNull
  public final TextView btnHighlight;

  @NonNull
  public final TextView btnInsert;

  @NonNull
  public final TextView btnMultiSelect;

  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final SilentCheckBox ckSelectAll;

  @NonNull
  public final TableView tableView;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private SthlibUiLayoutTestViewTableBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAppend, @NonNull TextView btnDelete, @NonNull TextView btnGetselected,
      @NonNull TextView btnHighlight, @NonNull TextView btnInsert, @NonNull TextView btnMultiSelect,
      @NonNull TextView btnRefresh, @NonNull TextView btnUpdate,
      @NonNull SilentCheckBox ckSelectAll, @NonNull TableView tableView) {
    this.rootView = rootView;
    this.btnAppend = btnAppend;
    this.btnDelete = btnDelete;
    this.btnGetselected = btnGetselected;
    this.btnHighlight = btnHighlight;
    this.btnInsert = btnInsert;
    this.btnMultiSelect = btnMultiSelect;
    this.btnRefresh = btnRefresh;
    this.btnUpdate = btnUpdate;
    this.ckSelectAll = ckSelectAll;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiLayoutTestViewTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view stays detached and the caller must add getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiLayoutTestViewTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Passing false
    // makes inflate return this layout's own root rather than the parent, and bind needs that root
    // to search from and cast.
    View root = inflater.inflate(R.layout.sthlib_ui_layout_test_view_table, parent, false);
    // The view is attached here instead; with attachToParent true, a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiLayoutTestViewTableBinding bind(@NonNull View rootView) {
    // The first view that is not found stops the lookup; its id is reported in the exception.
    int id;
    // Code after this block can be reached only by a break, because the block ends in a return.
    missingId: {
      id = R.id.btn_append;
      TextView btnAppend = rootView.findViewById(id);
      if (btnAppend == null) {
        break missingId;
      }

      // For example, if btn_append is found but btn_delete is not, the message names btn_delete
      // and the remaining eight ids are never looked up.
      id = R.id.btn_delete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_getselected;
      TextView btnGetselected = rootView.findViewById(id);
      if (btnGetselected == null) {
        break missingId;
      }

      id = R.id.btn_highlight;
      TextView btnHighlight = rootView.findViewById(id);
      if (btnHighlight == null) {
        break missingId;
      }

      id = R.id.btn_insert;
      TextView btnInsert = rootView.findViewById(id);
      if (btnInsert == null) {
        break missingId;
      }

      id = R.id.btn_multi_select;
      TextView btnMultiSelect = rootView.findViewById(id);
      if (btnMultiSelect == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      TextView btnRefresh = rootView.findViewById(id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_update;
      TextView btnUpdate = rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.ck_select_all;
      SilentCheckBox ckSelectAll = rootView.findViewById(id);
      if (ckSelectAll == null) {
        break missingId;
      }

      id = R.id.tableView;
      TableView tableView = rootView.findViewById(id);
      if (tableView == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a root of another type throws
      // ClassCastException even when every child was found.
      return new SthlibUiLayoutTestViewTableBinding((LinearLayout) rootView, btnAppend, btnDelete,
          btnGetselected, btnHighlight, btnInsert, btnMultiSelect, btnRefresh, btnUpdate,
          ckSelectAll, tableView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId    ));
  }
}
