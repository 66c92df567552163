/*
 * Lists the satellites the RTK receiver reports, one row per satellite with its number, signal
 * readings, elevation, azimuth and status. initUI attaches a SatelliteItemAdapter to the ListView
 * and caches the device's Gnss API. Each externally driven update call rebuilds the rows from the
 * latest Nmea0183Data satellite list. The adapter reads mSateItemsDataArray directly, and update
 * changes that list only in its final swap, followed by notifyDataSetChanged.
 */
package com.garnovex.app.component.device.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.test.R;
import com.garnovex.ui.fragment.CustomFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RtkGnssInfoSatelliteListFragment extends CustomFragment implements Updateable {
    private View mRootView;
    /**
     * Backing list shared with the adapter: getCount and getView index into it, so it is changed
     * only together with notifyDataSetChanged.
     */
    private ArrayList<SatelliteItemData> mSateItemsDataArray = new ArrayList<>();
    private List<Nmea0183Data.GnssSatInfo> mgpsSatsList = null;
    private SatelliteItemAdapter mSatelliteItemAdapter = null;
    /**
     * Set in initUI and null until the view exists, which makes update do nothing before then.
     */
    private Gnss gnss = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes while the view and adapter are rebuilt
        // in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.sthlib_app_fragment_gnss_info_satellite_list, container, false);
        initUI();
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initUI() {
        ListView mListViewSatelliteList = (ListView) mRootView.findViewById(R.id.listViewSatelliteList);
        // The adapter is created only when the layout contains the list view; otherwise it stays
        // null and update never publishes rows.
        if (mListViewSatelliteList != null) {
            mSatelliteItemAdapter = new SatelliteItemAdapter((mListViewSatelliteList.getContext()));
            mListViewSatelliteList.setAdapter(mSatelliteItemAdapter);
        }
        gnss = (Gnss)DeviceManager.rtkDevice.getDeviceAPI();
    }

    /**
     * Row values are kept as ready-to-display strings, so getView does no formatting.
     */
    public class SatelliteItemData {
        public String mSatelliteNum;//卫星号
        public String mSatelliteSnrl;//卫星参数
        public String mSatelliteElevatingAngle;//卫星仰角
        public String mSatelliteAzimuthalAngle;//卫星方位角
        public String mSatelliteStatus;//卫星状态

        public SatelliteItemData() {
            mSatelliteNum = new String();
            mSatelliteSnrl = new String();
            mSatelliteElevatingAngle = new String();
            mSatelliteAzimuthalAngle = new String();
            mSatelliteStatus = new String();
        }
    }


    private class SatelliteItemAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SatelliteItemAdapter(Context ctx) {
            mContext = ctx;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mSateItemsDataArray.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A row view is inflated only when no recycled view is offered; a recycled view is
                // simply overwritten with the values for the new position.
                view = mLayoutInflater.inflate(R.layout.sthlib_app_fragment_gnss_info_satellite_list_item, null);
            }

            TextView title = null;
            //卫星号
            title = (TextView) view.findViewById(R.id.TextViewSateNum);
            // Each text view is null-checked, so a row layout lacking one of them still shows the
            // others.
            if (title != null) {
                title.setText(mSateItemsDataArray.get(position).mSatelliteNum);
            }

            //卫星Snr
            title = (TextView) view.findViewById(R.id.textViewSnrl);
            if (title != null) {
                title.setText(mSateItemsDataArray.get(position).mSatelliteSnrl);
            }

            //卫星仰角
            title = (TextView) view.findViewById(R.id.textViewElevatingAngle);
            if (title != null) {
                title.setText(mSateItemsDataArray.get(position).mSatelliteElevatingAngle);
            }
            //卫星方位角
            title = (TextView) view.findViewById(R.id.textViewAzimuthalAngle);
            if (title != null) {
                title.setText(mSateItemsDataArray.get(position).mSatelliteAzimuthalAngle);
            }
            //卫星状态
            title = (TextView) view.findViewById(R.id.textViewStatus);
            if (title != null) {
                title.setText(mSateItemsDataArray.get(position).mSatelliteStatus);
            }
            return view;
        }
    }
    @Override
    public void update() {
        if (!DeviceManager.rtkDevice.isConnected()) {
            return;
        }
        if (gnss != null && gnss.getGnssData() != null && gnss.getGnssData() instanceof Nmea0183Data) {
            Nmea0183Data mGpsData = (Nmea0183Data) gnss.getGnssData();
            try {
                //卫星信息
                if (mgpsSatsList == null) {
                    mgpsSatsList = new LinkedList<>();
                }
                mgpsSatsList = mGpsData.getSataInfos();
                // Rows are built in a separate list first, so an exception leaves the backing list
                // as the ListView last saw it.
                ArrayList<SatelliteItemData> newItems = new ArrayList<>();
                for (int i = 0; i < mgpsSatsList.size(); i++) {
                    Nmea0183Data.GnssSatInfo mSatellitesData = mgpsSatsList.get(i);
                    SatelliteItemData mSatelliteItemData = new SatelliteItemData();
                    // Builds the signal column as four readings joined by slashes, with -1 printed
                    // as 0.0. For integer readings 45, -1, 38, -1 the text is 45/0.0/38/0.0.
                    StringBuffer mstrSystem = new StringBuffer();

                    mSatelliteItemData.mSatelliteNum = mSatellitesData.statePrn;

                    // a value of -1 means no signal on that frequency
                    mstrSystem.append(mSatellitesData.snr1 == -1? "0.0":mSatellitesData.snr1);
                    mstrSystem.append("/");
                    mstrSystem.append(mSatellitesData.snr2 == -1? "0.0":mSatellitesData.snr2);
                    mstrSystem.append("/");
                    mstrSystem.append(mSatellitesData.snr3 == -1? "0.0":mSatellitesData.snr3);
                    mstrSystem.append("/");
                    mstrSystem.append(mSatellitesData.snr4 == -1? "0.0":mSatellitesData.snr4);
                    mSatelliteItemData.mSatelliteSnrl = mstrSystem.toString();

                    mSatelliteItemData.mSatelliteElevatingAngle = String.valueOf(mSatellitesData.elev);
                    mSatelliteItemData.mSatelliteAzimuthalAngle = String.valueOf(mSatellitesData.azimuth);

                    // Status value 2 shows the lock label; every other value, including unknown
                    // ones, shows the enable label.
                    if(2 == mSatellitesData.statue){
                        mSatelliteItemData.mSatelliteStatus =   getString(R.string.sthlib_app_lock);
                    }else {
                        mSatelliteItemData.mSatelliteStatus =  getString(R.string.sthlib_app_enable);
                    }
                    newItems.add(mSatelliteItemData);
                }
                if (mSatelliteItemAdapter != null) {
                    // Clear and addAll run back to back, followed by notifyDataSetChanged, so the
                    // ListView redraws from the complete new row set; with no adapter the list is
                    // left untouched.
                    mSateItemsDataArray.clear();
                    mSateItemsDataArray.addAll(newItems);
                    mSatelliteItemAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    }
}
