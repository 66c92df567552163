/*
 * Wraps one TabLayout, built in the constructor in fixed mode at full width. setTabTitle rebuilds
 * the tabs. setupWithViewPager2 adds one listener on each side, and each acts only when the other
 * side differs, so a change made by one does not echo back. Tabs and pages are matched by position
 * alone: tab i goes with page i.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * A material TabLayout holder: setTabTitle makes one tab per title, and setupWithViewPager2 keeps
 * the selected tab and the pager's page in step.
 */
public class CustomTabLayout extends FrameLayout {

    private final TabLayout tabLayout;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setTabTitle(String[] titles) {
        // Old tabs are removed first, so calling this again replaces the titles instead of adding
        // to them.
        tabLayout.removeAllTabs();
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    /**
     * Each call adds new listeners and keeps any earlier ones, so call it once per pager.
     */
    public void setupWithViewPager2(ViewPager2 pager, boolean smoothScroll) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skipped when the pager is already on this page, as happens when the pager itself
                // selected the tab.
                if (pager.getCurrentItem() != tab.getPosition()) {
                    pager.setCurrentItem(tab.getPosition(), smoothScroll);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                // A page with no tab at its position, such as when there are more pages than
                // titles, changes nothing.
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }
}
