package com.melvilor.base;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

/**
 * A page of a CommonFragmentAdapter; its title names the page tab. contentView is the page's view
 * (set by the page when it makes it); the view helpers look up views in it by id.
 */
public abstract class CommonV4Fragment extends Fragment {

  protected View contentView = null;

  public abstract String getTitle();

  /** Shows the page's data again (the pager calls it on the visible page). */
  public void refresh() {
    updateData();
  }

  /** Fills the page from the current data. */
  public void updateData() {
  }

  /** Empties the page (no data, e.g. the link was closed). */
  public void clearData() {
  }

  /** The page follows each new data set by itself. */
  public boolean isAutoRefresh() {
    return false;
  }

  protected void setViewVisibility(int resId, int visibility) {
    View view = contentView == null ? null : contentView.findViewById(resId);
    if (view != null) {
      view.setVisibility(visibility);
    }
  }

  protected boolean isCheckBoxChecked(int resId) {
    View view = contentView == null ? null : contentView.findViewById(resId);
    return view instanceof CompoundButton && ((CompoundButton) view).isChecked();
  }
}
