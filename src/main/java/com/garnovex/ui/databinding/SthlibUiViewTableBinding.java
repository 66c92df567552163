/*
 * Binds the table layout under a ConstraintLayout root: two RecyclerViews for content and row
 * header, a TableHorizontalScrollView for the column header, and two ColumnHeader views for the
 * column and corner headers. inflate builds the tree and hands it to bind. bind finds all five
 * views by id and either returns a filled binding or throws, naming the first missing id.
 */
package com.garnovex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.tableview.view.TableHorizontalScrollView;
import com.garnovex.ui.widget.tableview.view.rowview.ColumnHeader;

public final class SthlibUiViewTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvRowHeader;

  @NonNull
  public final TableHorizontalScrollView svColumnHeader;

  @NonNull
  public final ColumnHeader viewColumnHeader;

  @NonNull
  public final ColumnHeader viewCornerHeader;

  private SthlibUiViewTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvContent, @NonNull RecyclerView rvRowHeader,
      @NonNull TableHorizontalScrollView svColumnHeader, @NonNull ColumnHeader viewColumnHeader,
      @NonNull ColumnHeader viewCornerHeader) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.rvRowHeader = rvRowHeader;
    this.svColumnHeader = svColumnHeader;
    this.viewColumnHeader = viewColumnHeader;
    this.viewCornerHeader = viewCornerHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibUiViewTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, so the result is detached and the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibUiViewTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; otherwise bind would
    // search from the parent and cast it instead.
    View root = inflater.inflate(R.layout.sthlib_ui_view_table, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibUiViewTableBinding bind(@NonNull View rootView) {
    // The first view that is not found stops the lookup; its id is reported in the exception.
    int id;
    // Lookups run in field order. For example, if rv_content and rv_row_header are found but
    // sv_column_header is not, the message names sv_column_header and the two ColumnHeader views
    // are never searched.
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_row_header;
      RecyclerView rvRowHeader = rootView.findViewById(id);
      if (rvRowHeader == null) {
        break missingId;
      }

      id = R.id.sv_column_header;
      TableHorizontalScrollView svColumnHeader = rootView.findViewById(id);
      if (svColumnHeader == null) {
        break missingId;
      }

      id = R.id.view_column_header;
      ColumnHeader viewColumnHeader = rootView.findViewById(id);
      if (viewColumnHeader == null) {
        break missingId;
      }

      id = R.id.view_corner_header;
      ColumnHeader viewCornerHeader = rootView.findViewById(id);
      if (viewCornerHeader == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast still throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new SthlibUiViewTableBinding((ConstraintLayout) rootView, rvContent, rvRowHeader,
          svColumnHeader, viewColumnHeader, viewCornerHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId    ));
  }
}
