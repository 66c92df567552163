/*
 * Holds typed references to the views of the coordinate-template layout, whose root is a
 * RelativeLayout. Either inflate overload builds the layout and passes its root to bind. bind
 * finds each required child by resource id in a fixed order and hands them all to the private
 * constructor, so every public field is set once and is non-null. The first lookup that returns
 * null ends the search and raises a NullPointerException naming that id, and no instance is
 * created. The root itself is exposed twice, through getRoot and through
 * layoutProgramManagerMainView.
 */
package com.garnovex.app.component.coordinatesystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.EditTextWithDeleteButton;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

public final class SthlibAppActivityCoordinateTemplateBinding implements ViewBinding {
  /**
   * Same object as layoutProgramManagerMainView, because bind stores the root, cast to
   * RelativeLayout, in both fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDetail;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout layCoordinateBottom;

  @NonNull
  public final LinearLayout layCoordinateSearch;

  @NonNull
  public final LinearLayout layTableHeader;

  /**
   * This view is not found by id: bind assigns the root view itself here, so it needs no null
   * check.
   */
  @NonNull
  public final RelativeLayout layoutProgramManagerMainView;

  @NonNull
  public final EditTextWithDeleteButton layoutSearchCountry;

  @NonNull
  public final SettingItemSelectDialogBar layoutSelectCountry;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTitleBar titleBar;

  private SthlibAppActivityCoordinateTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDetail, @NonNull Button btnOk, @NonNull LinearLayout layCoordinateBottom,
      @NonNull LinearLayout layCoordinateSearch, @NonNull LinearLayout layTableHeader,
      @NonNull RelativeLayout layoutProgramManagerMainView,
      @NonNull EditTextWithDeleteButton layoutSearchCountry,
      @NonNull SettingItemSelectDialogBar layoutSelectCountry, @NonNull RecyclerView recyclerView,
      @NonNull CustomTitleBar titleBar) {
    this.rootView = rootView;
    this.btnDetail = btnDetail;
    this.btnOk = btnOk;
    this.layCoordinateBottom = layCoordinateBottom;
    this.layCoordinateSearch = layCoordinateSearch;
    this.layTableHeader = layTableHeader;
    this.layoutProgramManagerMainView = layoutProgramManagerMainView;
    this.layoutSearchCountry = layoutSearchCountry;
    this.layoutSelectCountry = layoutSelectCountry;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SthlibAppActivityCoordinateTemplateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form has no parent, so the root's layout attributes are not resolved
    // against any container and the view is not attached; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SthlibAppActivityCoordinateTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because with true the inflater would return
    // parent instead of the layout's own root, and bind would then search from that view. Passing
    // parent still lets the root's layout attributes be read against it.
    View root = inflater.inflate(R.layout.sthlib_app_activity_coordinate_template, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SthlibAppActivityCoordinateTemplateBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // Each failed lookup breaks out to the throw below with id still holding the failing view's
    // id, so the message names the first missing view in this order. For example, if btn_detail
    // exists but btn_ok does not, the search stops at the second lookup and the later ids are
    // never checked.
    missingId: {
      id = R.id.btn_detail;
      Button btnDetail = rootView.findViewById(id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.lay_coordinate_bottom;
      LinearLayout layCoordinateBottom = rootView.findViewById(id);
      if (layCoordinateBottom == null) {
        break missingId;
      }

      id = R.id.lay_coordinate_search;
      LinearLayout layCoordinateSearch = rootView.findViewById(id);
      if (layCoordinateSearch == null) {
        break missingId;
      }

      id = R.id.lay_table_header;
      LinearLayout layTableHeader = rootView.findViewById(id);
      if (layTableHeader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here, before the remaining lookups run. id is not changed by this step.
      RelativeLayout layoutProgramManagerMainView = (RelativeLayout) rootView;

      id = R.id.layout_search_country;
      EditTextWithDeleteButton layoutSearchCountry = rootView.findViewById(id);
      if (layoutSearchCountry == null) {
        break missingId;
      }

      id = R.id.layout_select_country;
      SettingItemSelectDialogBar layoutSelectCountry = rootView.findViewById(id);
      if (layoutSelectCountry == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new SthlibAppActivityCoordinateTemplateBinding((RelativeLayout) rootView, btnDetail,
          btnOk, layCoordinateBottom, layCoordinateSearch, layTableHeader,
          layoutProgramManagerMainView, layoutSearchCountry, layoutSelectCountry, recyclerView,
          titleBar);
    }
    // getResourceName turns the int id into its full name of the form package:id/entry, for
    // example ending in id/btn_ok, and throws Resources.NotFoundException if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
