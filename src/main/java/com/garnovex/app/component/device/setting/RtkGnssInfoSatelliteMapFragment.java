/*
 * Shows a sky map of the satellites the RTK receiver tracks, with a status line giving the
 * solution state and the locked and visible satellite counts. onCreateView inflates the layout and
 * runs initUI, which binds the views, wires five constellation checkboxes to the map view and
 * caches the device's Gnss interface. A host then calls update() repeatedly. When the receiver is
 * connected and its data is NMEA 0183, each call pushes the current satellite list and status text
 * into the views. Because update() reads the cached gnss and views, it does nothing useful until
 * initUI has run.
 */
package com.garnovex.app.component.device.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.view.GnssSatelliteInfoView;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.test.R;
import com.garnovex.ui.fragment.CustomFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * The fragment never schedules its own refreshes; whoever holds it as an Updateable decides when
 * update() runs.
 */
public class RtkGnssInfoSatelliteMapFragment extends CustomFragment implements Updateable {

    private View mRootView;

    private TextView mTextLoadingTips;

    private GnssSatelliteInfoView mGnssSatelliteInfo;

    /**
     * Replaced by the device's satellite list on each update rather than filled, so it holds
     * whatever list the last successful update read.
     */
    private List<Nmea0183Data.GnssSatInfo> mgpsSatsList = null;
    private Gnss gnss = null;

    /**
     * For solution codes 15 and 16 this returns the second entry of the position-engine string
     * array. Every other code falls through to the generic GnssDeviceUtils text. update() only
     * takes this path for adapter-type devices.
     */
    private String getSolutionState(int solutionState) {

        if ((solutionState == 15) || (solutionState == 16)) {
            return getResources().getStringArray(R.array.sthlib_app_position_engine)[1];
        } else {
            return GnssDeviceUtils.getStatus(solutionState);
        }
    }

    private void initUI() {
        mTextLoadingTips = (TextView) mRootView.findViewById(R.id.textViewLoadingTips);
        mGnssSatelliteInfo = (GnssSatelliteInfoView) mRootView.findViewById(R.id.GnssSatelliteInfoView);

        // gps、北斗、glonass、Galileo、QZSS五个卫星地图控件
        CheckBox checkBoxGps = (CheckBox) mRootView.findViewById(R.id.checkBoxGps);
        // Each box is checked before its listener is attached, so initialisation does not call the
        // map view's display setters. The map keeps its own defaults until the user toggles a box.
        checkBoxGps.setChecked(true);
        checkBoxGps.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGnssSatelliteInfo.setSateDisplayGps(isChecked);
            }
        });
        CheckBox checkBoxBd = (CheckBox) mRootView.findViewById(R.id.checkBoxBd);
        checkBoxBd.setChecked(true);
        checkBoxBd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGnssSatelliteInfo.setSateDisplayBd(isChecked);
            }
        });
        CheckBox checkBoxGlanass = (CheckBox) mRootView.findViewById(R.id.checkBoxGlanass);
        checkBoxGlanass.setChecked(true);
        checkBoxGlanass.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGnssSatelliteInfo.setSateDisplayGlonass(isChecked);
            }
        });
        CheckBox checkBoxGalileo = (CheckBox) mRootView.findViewById(R.id.checkBoxGalileo);
        checkBoxGalileo.setChecked(true);
        checkBoxGalileo.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGnssSatelliteInfo.setSateDisplayGalileo(isChecked);
            }
        });
        CheckBox checkBoxQZSS = (CheckBox) mRootView.findViewById(R.id.checkBoxQZSS);
        checkBoxQZSS.setChecked(true);
        checkBoxQZSS.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mGnssSatelliteInfo.setSateDisplayQZSS(isChecked);
            }
        });

        // Cached once per view creation; if DeviceManager.rtkDevice later returns a different API
        // object, update() keeps using this one until initUI runs again.
        gnss = (Gnss) DeviceManager.rtkDevice.getDeviceAPI();

        DeviceServices.DeviceComponentViewModifier viewModifier = DeviceServices.getInstance().getModifier();
        // With no modifier registered, the boxes keep the visibility set in the layout. Otherwise
        // all five follow the same modifier answer, which is queried once per box.
        if (null != viewModifier) {
            checkBoxGps.setVisibility(viewModifier.onSetSatelliteMapSwitchVisibility() ? View.VISIBLE : View.GONE);
            checkBoxBd.setVisibility(viewModifier.onSetSatelliteMapSwitchVisibility() ? View.VISIBLE : View.GONE);
            checkBoxGlanass.setVisibility(viewModifier.onSetSatelliteMapSwitchVisibility() ? View.VISIBLE : View.GONE);
            checkBoxGalileo.setVisibility(viewModifier.onSetSatelliteMapSwitchVisibility() ? View.VISIBLE : View.GONE);
            checkBoxQZSS.setVisibility(viewModifier.onSetSatelliteMapSwitchVisibility() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance, and so its fields, across configuration changes. The view
        // is still rebuilt through onCreateView, which reruns initUI and rebinds every view
        // reference.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.sthlib_app_fragment_gnss_info_satellite_map, container, false);

        initUI();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void update() {
        // Returning here leaves the last drawn map and status text on screen while the receiver is
        // disconnected.
        if (!DeviceManager.rtkDevice.isConnected()) {
            return;
        }

        if (gnss != null && gnss.getGnssData() != null && gnss.getGnssData() instanceof Nmea0183Data) {
            Nmea0183Data nmeadData = (Nmea0183Data) gnss.getGnssData();
            String deviceName = DeviceManager.rtkDevice.getDeviceInfo().deviceName;
            // Only devices whose name contains "GNSSIOAdapter" get the special mapping for codes
            // 15 and 16; all others use GnssDeviceUtils.getStatus directly.
            boolean isNMEA = deviceName.contains("GNSSIOAdapter");

            try {
                if (mgpsSatsList == null) {
                    mgpsSatsList = new LinkedList<>();
                }
                mgpsSatsList = nmeadData.getSataInfos();

                // Example: with lockSatNum 12 and viewSatNum 20, the text is the state string
                // followed by "(12/20)". Any exception in this block is swallowed, so the previous
                // text and map stay as they were.
                String sTemp = isNMEA ? getSolutionState(nmeadData.solutionState) : GnssDeviceUtils.getStatus(nmeadData.solutionState);
                sTemp = sTemp + String.format("(%s)", nmeadData.lockSatNum + "/" + nmeadData.viewSatNum);
                mTextLoadingTips.setText(sTemp);
                // The list object from the device data is handed to the view as is, not copied.
                mGnssSatelliteInfo.setGpsSatellitesList(mgpsSatsList);
            } catch (Exception e) {

            }
        }

    }


}
