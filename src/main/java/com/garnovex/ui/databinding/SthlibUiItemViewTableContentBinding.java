/*
 * Wraps the inflated table content-row layout and exposes its one ContentRowView child, found by
 * id, next to the LinearLayout root.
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
import com.garnovex.ui.widget.tableview.view.rowview.ContentRowView;

/**
 * Binding for one content row of the table view.
 */
public final class SthlibUiItemViewTableContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null in every instance, since bind throws before construction when the id is absent.
   */
  @NonNull
  public final ContentRowView viewContentRow;

  private SthlibUiItemViewTableContentBinding(@NonNull LinearLayout rootView, @NonNull ContentRowView viewContentRow) {
    this.rootView = rootView;
    this.viewContentRow = viewContentRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiItemViewTableContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiItemViewTableContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflated view, not parent, reach bind; with
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.sthlib_ui_item_view_table_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiItemViewTableContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one required child here, so the labeled block holds a single check.
      id = R.id.viewContentRow;
      ContentRowView viewContentRow = rootView.findViewById(id);
      if (viewContentRow == null) {
        break missingId;
      }

      return new SthlibUiItemViewTableContentBinding((LinearLayout) rootView, viewContentRow);
    }
    // Turns the numeric id back into its full resource name for the message, which is thrown as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
