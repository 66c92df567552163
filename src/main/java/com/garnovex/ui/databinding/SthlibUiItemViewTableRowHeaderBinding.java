/*
 * Wraps the table row-header layout, a LinearLayout root holding one RowHeaderView found by id.
 * inflate builds and optionally attaches the layout, then bind checks the child and returns the
 * binding.
 */
package com.garnovex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.garnovex.test.R;
import com.garnovex.ui.widget.tableview.view.rowview.RowHeaderView;

/**
 * Binding for one row header (first column) of the table view.
 */
public final class SthlibUiItemViewTableRowHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RowHeaderView vRowHeaderContent;

  private SthlibUiItemViewTableRowHeaderBinding(@NonNull LinearLayout rootView, @NonNull RowHeaderView vRowHeaderContent) {
    this.rootView = rootView;
    this.vRowHeaderContent = vRowHeaderContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns LinearLayout rather than View, so callers get the root without casting.
    return rootView;
  }

  @NonNull
  public static SthlibUiItemViewTableRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiItemViewTableRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false keeps the returned view as the inflated root; attaching it here
    // instead would make the inflater return parent.
    View root = inflater.inflate(R.layout.sthlib_ui_item_view_table_row_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiItemViewTableRowHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vRowHeaderContent;
      RowHeaderView vRowHeaderContent = rootView.findViewById(id);
      if (vRowHeaderContent == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; bind on any other view type throws
      // ClassCastException.
      return new SthlibUiItemViewTableRowHeaderBinding((LinearLayout) rootView, vRowHeaderContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
