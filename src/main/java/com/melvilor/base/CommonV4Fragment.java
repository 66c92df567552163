package com.melvilor.base;

import androidx.fragment.app.Fragment;

/**
 * A page of a CommonFragmentAdapter; its title names the page tab.
 */
public abstract class CommonV4Fragment extends Fragment {

  public abstract String getTitle();

  /** Shows the page's data again (the pager calls it on the visible page). */
  public void refresh() {
  }
}
