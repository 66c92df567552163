/*
 * Hosts a tabbed pager of GNSS pages that cannot be swiped: RtkDeviceInfoFragment (only over
 * Bluetooth or Socket links), then the detail, satellite map, SNR and satellite list fragments.
 * InitUI builds the fragment list in tab order, hands it to a FragmentStateAdapter, and sets tab
 * titles whose count and order must match that list. A task fragment is started in onResume and
 * stopped in onPause, and each of its callbacks updates only the page currently shown, if that
 * page is Updateable. The selected tab index is saved so that a recreated activity reopens the
 * same page.
 */
package com.garnovex.app.component.device.setting;

import android.annotation.TargetApi;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.test.R;
import com.garnovex.ui.fragment.CusomAsyncTaskFragment;
import com.garnovex.ui.widget.CustomTabLayout;

import java.util.ArrayList;

public class RtkGnssInfoActivity extends StyledBaseActivity implements CusomAsyncTaskFragment.onAsynTaskUpdateListener {
    /**
     * Pages in tab order. The adapter hands out these exact instances, and asynTaskUpdateCallBack
     * indexes into the list by pager position.
     */
    private ArrayList<Fragment> mFragmentList;

    private ViewPager2 mPager;
    private String[] mTabName;

    private CusomAsyncTaskFragment collectTaskFragment;

    /**
     * Page to open. It is updated on tab selection, saved in onSaveInstanceState and read back in
     * InitUI.
     */
    private int currentItemIndex = 0;

    /**
     * Adapter over a fixed fragment list; getItemCount gives 0 when the list is null.
     */
    public static class SelfFragmentPagerAdapter extends FragmentStateAdapter {
        ArrayList<Fragment> list;

        public SelfFragmentPagerAdapter(FragmentManager fm, Lifecycle lifecycle, ArrayList<Fragment> fragmentList) {
            super(fm, lifecycle);
            list = fragmentList;
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance rather than a new one, so fragments restored by tag in
            // InitUI are the ones shown.
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Keeps the default id, which equals the position. FragmentStateAdapter tags each fragment
         * "f" plus its id, so the tags "f0", "f1" and so on that InitUI looks up match positions.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    /**
     * If the layout has no pager, the method returns early and all further setup, including the
     * fragment list, is skipped.
     */
    private void InitUI(Bundle savedInstanceState) {
        mPager = (ViewPager2) findViewById(R.id.viewPagerGnssInfo);
        if (mPager == null) {
            return;
        }

        mFragmentList = new ArrayList<Fragment>();

        // A fresh start creates new fragments. On a restore, the fragments the support manager
        // already re-added are reused by tag, and only the missing ones are created.
        if (savedInstanceState == null) {
            if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Bluetooth || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
                RtkDeviceInfoFragment rtkDeviceInfoFragment = new RtkDeviceInfoFragment();
                mFragmentList.add(rtkDeviceInfoFragment);
            }

            RtkGnssInfoDetailFragment rtkGnssInfoDetailFragment = new RtkGnssInfoDetailFragment();
            mFragmentList.add(rtkGnssInfoDetailFragment);

            RtkGnssInfoSatelliteMapFragment satelliteMapFragment = new RtkGnssInfoSatelliteMapFragment();
            mFragmentList.add(satelliteMapFragment);


            RtkGnssInfoSatelliteSnrFragment satelliteSnrFragment = new RtkGnssInfoSatelliteSnrFragment();
            mFragmentList.add(satelliteSnrFragment);

            RtkGnssInfoSatelliteListFragment satelliteListFragment = new RtkGnssInfoSatelliteListFragment();
            mFragmentList.add(satelliteListFragment);
        } else {
            // With the device-info page first, tags f0 to f4 cover five pages. For example, f2 is
            // the satellite map here but the SNR page in the four-page case below.
            if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Bluetooth || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + 0);
                if (fragment == null) {
                    fragment = new RtkDeviceInfoFragment();
                }
                mFragmentList.add(fragment);

                Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("f" + 1);
                if (fragment1 == null) {
                    fragment1 = new RtkGnssInfoDetailFragment();
                }
                mFragmentList.add(fragment1);

                Fragment fragment2 = getSupportFragmentManager().findFragmentByTag("f" + 2);
                if (fragment2 == null) {
                    fragment2 = new RtkGnssInfoSatelliteMapFragment();
                }
                mFragmentList.add(fragment2);

                Fragment fragment3 = getSupportFragmentManager().findFragmentByTag("f" + 3);
                if (fragment3 == null) {
                    fragment3 = new RtkGnssInfoSatelliteSnrFragment();
                }
                mFragmentList.add(fragment3);

                Fragment fragment4 = getSupportFragmentManager().findFragmentByTag("f" + 4);
                if (fragment4 == null) {
                    fragment4 = new RtkGnssInfoSatelliteListFragment();
                }
                mFragmentList.add(fragment4);
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + 0);
                if (fragment == null) {
                    fragment = new RtkGnssInfoDetailFragment();
                }
                mFragmentList.add(fragment);

                Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("f" + 1);
                if (fragment1 == null) {
                    fragment1 = new RtkGnssInfoSatelliteMapFragment();
                }
                mFragmentList.add(fragment1);

                Fragment fragment2 = getSupportFragmentManager().findFragmentByTag("f" + 2);
                if (fragment2 == null) {
                    fragment2 = new RtkGnssInfoSatelliteSnrFragment();
                }
                mFragmentList.add(fragment2);

                Fragment fragment3 = getSupportFragmentManager().findFragmentByTag("f" + 3);
                if (fragment3 == null) {
                    fragment3 = new RtkGnssInfoSatelliteListFragment();
                }
                mFragmentList.add(fragment3);
            }

            // getInt gives 0 when the key is absent, which opens the first page.
            currentItemIndex = savedInstanceState.getInt("currentFragmentIndex");
        }


        mPager.setAdapter(new SelfFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), mFragmentList));
        mPager.setCurrentItem(currentItemIndex);
        // Swiping is disabled, so pages change only through the tabs.
        mPager.setUserInputEnabled(false);

        // The titles must match mFragmentList one to one: five titles with the device page, four
        // without.
        if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Bluetooth || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
            mTabName = new String[5];
            mTabName[0] = getString(R.string.sthlib_app_main_button_instrument_information);
            mTabName[1] = getString(R.string.sthlib_app_detail);
            mTabName[2] = getString(R.string.sthlib_app_star_map);
            mTabName[3] = getString(R.string.sthlib_app_snr);
            mTabName[4] = getString(R.string.sthlib_app_star_catalogue);
        } else {
            mTabName = new String[4];
            mTabName[0] = getString(R.string.sthlib_app_detail);
            mTabName[1] = getString(R.string.sthlib_app_star_map);
            mTabName[2] = getString(R.string.sthlib_app_snr);
            mTabName[3] = getString(R.string.sthlib_app_star_catalogue);
        }
        CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager2(mPager, false);
        tabLayout.setTabTitle(mTabName);
        // The restored tab is selected before the listener below is added, so this call does not
        // pass through that listener.
        tabLayout.getTabLayout().getTabAt(currentItemIndex).select();
        tabLayout.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                currentItemIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });
    }


    @Override
    @TargetApi(13)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sthlib_app_activity_gnss_info);
        InitUI(savedInstanceState);

        // The task fragment is looked up in the platform fragment manager, not the support manager
        // that holds the pages, so a restored task fragment is reused.
        collectTaskFragment = (CusomAsyncTaskFragment) getFragmentManager().findFragmentByTag("CollectTaskFragment");
        if (collectTaskFragment == null) {
            collectTaskFragment = new CusomAsyncTaskFragment();
            // A task fragment is added through the platform fragment manager only when none was
            // restored under the tag "CollectTaskFragment".
            getFragmentManager().beginTransaction().add(collectTaskFragment, "CollectTaskFragment").commit();
        }

        setTitleListener();
    }

    @Override
    public void asynTaskUpdateCallBack(Boolean result) {
        // Only the visible page is updated; pages that are not Updateable are ignored.
        Fragment fragment = mFragmentList.get(mPager.getCurrentItem());
        if (fragment instanceof Updateable) {
            Updateable updateable = (Updateable) fragment;
            updateable.update();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the task while the screen is not in the foreground; onResume starts it again.
        collectTaskFragment.stopTask();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the task with this activity as its listener and 1000L; its callbacks arrive in
        // asynTaskUpdateCallBack.
        collectTaskFragment.runTask(this, 1000L);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that InitUI reads when the activity is recreated.
        outState.putInt("currentFragmentIndex", currentItemIndex);
    }
}
