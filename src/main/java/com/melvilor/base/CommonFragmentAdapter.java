/*
 * Pager adapter over a list filled through addFragment, in insertion order, with page titles taken
 * from each fragment's getTitle.
 */
package com.melvilor.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CommonFragmentAdapter extends FragmentPagerAdapter {

  private ArrayList<CommonV4Fragment> fragments = new ArrayList<>();

  public CommonFragmentAdapter(FragmentManager fm) {
    super(fm);
  }

  public void addFragment(CommonV4Fragment fragment) {
    fragments.add(fragment);
  }

  @Override
  public CommonV4Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // A null entry gives an empty title; a position outside the list throws from ArrayList.get.
    CommonV4Fragment fragment = getItem(position);
    if (fragment != null) {
      return fragment.getTitle();
    }
    return "";
  }
}
