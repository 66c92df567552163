/*
 * Shows an information page for the connected RTK receiver. When the view is created over a
 * Bluetooth or socket link, it sends query commands on a pool thread and fills static fields from
 * the receiver's cached content. Replies arrive as DEVICE_SIC_EVENT events through a listener that
 * is registered in onResume and removed in onDestroyView. Each reply is posted to the UI thread,
 * where it updates temperature, battery, disk, firmware, serial and ICCID bars. Battery text
 * switches to a two-battery form once a second battery value is known.
 */
package com.garnovex.app.component.device.setting;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnovex.app.App;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.fragment.CustomFragment;
import com.garnovex.utils.ThreadPoolManager;
import com.garnovex.utils.object.ObjectConverter;

import java.util.Locale;

public class RtkDeviceInfoFragment extends CustomFragment implements View.OnClickListener {
    private View mRootView;
    /**
     * First battery percentage, set by a SICSTA reply or a DEVICE.POWER_FREE reply, and used as
     * the "A:" part of the two-battery text.
     */
    private String mPowerFree = "";
    /**
     * Stays empty while only one battery is reported; once non-empty, UpdateRtkStatusUI no longer
     * writes the power bar.
     */
    private String mPowerBattery2 = "";
    private String rtkVersion = "";
    /**
     * Set in onCreateView from the RTK device; InitUI returns early while it or its content is
     * null.
     */
    Gnss gnss = null;

    /**
     * Passes on only DEVICE_SIC_EVENT events, so other device events never reach callBackProcess.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String cmd, int param1, Object... params) {
            if (event == DeviceEvent.DEVICE_SIC_EVENT)
                callBackProcess(cmd, param1, params);
        }
    };

    private void InitData() {
        // The commands run on a pool thread so the sleep does not block the UI thread. The power
        // query goes first, then after a 500 ms pause the version query, then setRTKSICSTA(2).
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                RTKSendCommand.getDevicePowerOff();
                SystemClock.sleep(500);
                RTKSendCommand.getOtherVer();
                RTKSendCommand.setRTKSICSTA(2);
            }
        });
    }

    /**
     * Reads only values already cached in gnss content and sends nothing. It does nothing if the
     * receiver is disconnected or has no content.
     */
    private void InitUI() {
        if (!DeviceManager.rtkDevice.isConnected())
            return;
        if (gnss == null || gnss.getContent() == null)
            return;
        setTextBarValue(mRootView, R.id.machineVersionBar, gnss.getContent().getDeviceInfoAppver());
        String expirDate = gnss.getContent().getRTKExpireDate();
        // The length check guarantees substring(0, 4) has four characters to read as the year.
        // Years above the cutoff show the permanent-registration text instead of the raw date.
        if (!TextUtils.isEmpty(expirDate) && expirDate.length() > 4) {
            int year = Integer.parseInt(expirDate.substring(0, 4));
            if (year > 2049) {
                setTextBarValue(mRootView, R.id.machineRegEndTimeBar, getString(R.string.sthlib_app_permanent_code));
            } else
                setTextBarValue(mRootView, R.id.machineRegEndTimeBar, gnss.getContent().getRTKExpireDate());
        }
        // Clears temperature, power and disk until the first SICSTA reply fills them.
        UpdateRtkStatusUI("", "", "");
        setTextBarValue(mRootView, R.id.machineTypeBar, StringManage.getInstance().getZHRTKModel(App.app.getApplicationContext(), gnss.getContent().getDeviceInfoModel()));
        setTextBarValue(mRootView, R.id.machineSerialNumberBar, gnss.getContent().getDeviceInfoSn());
        String sysMode = gnss.getContent().getCurSysMode();
        // Exact string matches only; any other mode value leaves the mode bar as it was.
        if (sysMode.compareTo("STATIC") == 0)
            setTextBarValue(mRootView, R.id.machineModeBar, getString(R.string.sthlib_app_main_button_static_mode));
        else if (sysMode.compareTo("BASE") == 0)
            setTextBarValue(mRootView, R.id.machineModeBar, getString(R.string.sthlib_app_main_button_station_mode));
        else if (sysMode.compareTo("ROVER") == 0)
            setTextBarValue(mRootView, R.id.machineModeBar, getString(R.string.sthlib_app_main_button_rover_mode));
        // Known link names map to fixed strings; any other name goes through the localized lookup.
        String datalink = gnss.getContent().getCurDataLink();
        if (datalink.compareTo("UHF") == 0)
            setTextBarValue(mRootView, R.id.dataLinkModeBar, getString(R.string.sthlib_app_data_link_uhf));
        else if (datalink.compareTo("CELLULAR_NET") == 0)
            setTextBarValue(mRootView, R.id.dataLinkModeBar, getString(R.string.sthlib_app_data_link_cellularnet));
        else if (datalink.compareTo("WIFI") == 0)
            setTextBarValue(mRootView, R.id.dataLinkModeBar, getString(R.string.sthlib_app_data_link_wifi));
        else if (datalink.compareTo("BLUETOOTH") == 0)
            setTextBarValue(mRootView, R.id.dataLinkModeBar, getString(R.string.sthlib_app_data_link_bluetooth));
        else
            setTextBarValue(mRootView, R.id.dataLinkModeBar, StringManage.getInstance().getLocalLanguage(getActivity(), datalink));
        // Locale.ENGLISH keeps a dot as the decimal separator, so 1.5 becomes "1.5000(m)" in every
        // locale.
        setTextBarValue(mRootView, R.id.machineHeightBar,
                String.format(Locale.ENGLISH, "%.4f(m)", gnss.getContent().getAntennaInfoHL1()));
        setTextBarValue(mRootView, R.id.antennaRadiusBar,
                String.format(Locale.ENGLISH, "%.4f(m)", gnss.getContent().getAntennaInfoL()));
        // The SLINK bar is shown only when the available links include SLINK. An expiry of "-1"
        // shows the localized text instead of a date.
        if (gnss.getContent().getAvailableDatalink().contains("SLINK")) {
            mRootView.findViewById(R.id.slinkEndTimeBar).setVisibility(View.VISIBLE);
            if (gnss.getContent().getGnssXfillExpireDate().equals("-1"))
                setTextBarValue(mRootView, R.id.slinkEndTimeBar,
                        getResources().getString(R.string.sthlib_app_setting_item_register_slink_over));
            else
                setTextBarValue(mRootView, R.id.slinkEndTimeBar, gnss.getContent().getGnssXfillExpireDate());
        }
    }

    /**
     * Power is written only while no second battery is known, so the combined "A:/B:" text is not
     * overwritten by a single-battery reply.
     */
    private void UpdateRtkStatusUI(String temp, String power, String disk) {
        setTextBarValue(mRootView, R.id.machineTemperatureBar, temp);
        if (TextUtils.isEmpty(mPowerBattery2))
            setTextBarValue(mRootView, R.id.machinePowerBar, power);
        setTextBarValue(mRootView, R.id.machineDiskBar, disk);
    }

    private void callBackProcess(String cmd, int param, Object... params) {
        // All view updates run through runOnUiThread. The command is matched case-insensitively by
        // upper-casing it, and commands not listed here are ignored.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (cmd.toUpperCase()) {
                    case "GNSS.PSIC.SICSTA":
                        // Expected order is temperature, battery percent, free disk and total
                        // disk, with disk values in MB.
                        if (params != null && params.length >= 4) {
                            String devicePower = new String();
                            String diskFree = "";
                            String diskFull = "";
                            // Values of 1024 MB or more are shown in GB with two decimals, so 2048
                            // becomes "2.00GB"; smaller values keep the double form, so 512
                            // becomes "512.0MB".
                            if (ObjectConverter.toDouble(params[3]) >= 1024) {
                                diskFull = String.format("%.2fGB", ObjectConverter.toDouble(params[3]) / 1024);
                            } else
                                diskFull = ObjectConverter.toDouble(params[3]) + "MB";
                            if (ObjectConverter.toDouble(params[2]) >= 1024) {
                                diskFree = String.format("%.2fGB", ObjectConverter.toDouble(params[2]) / 1024);
                            } else
                                diskFree = ObjectConverter.toDouble(params[2]) + "MB";
                            // Kept so a later DEVICE.POWER_BATTERY2 reply can build the combined
                            // text.
                            mPowerFree = (String) params[1];
                            UpdateRtkStatusUI((String) params[0] + "℃", (String) params[1] + "%",
                                    diskFree + "/" + diskFull);
                        }
                        break;
                    case "UHF.INFO.FIRMWARE_VER":
                        if (params != null && params.length >= 1) {
                            setTextBarValue(mRootView, R.id.uhfVersionBar, (String) params[0]);
                        }
                        break;
                    case "UHF.INFO.SN":
                        if (params != null && params.length >= 1) {
                            setTextBarValue(mRootView, R.id.uhfSnBar, (String) params[0]);
                        }
                        break;
                    case "GNSS.INFO.FIRMWARE_VER":
                        if (params != null && params.length >= 1) {
                            setTextBarValue(mRootView, R.id.oemVersionBar, ObjectConverter.toString(params[0]));
                        }
                        break;
                    case "GNSS.INFO.SN":
                        if (params != null && params.length >= 1) {
                            setTextBarValue(mRootView, R.id.oemSnBar, (String) params[0]);
                        }
                        break;
                    case "NETWORK.CELLULAR_NET.ICCID":
                        // The ICCID bar becomes visible only after an ICCID reply arrives.
                        mRootView.findViewById(R.id.ICCIDVersionBar).setVisibility(View.VISIBLE);
                        setTextBarValue(mRootView, R.id.ICCIDVersionBar, (String) params[0]);
                        break;
                    case "DEVICE.POWER_FREE":
                        // Takes the value from the cached content rather than from params.
                        mPowerFree = gnss.getContent().getDevicePowerFree();
                        break;
                    case "DEVICE.POWER_BATTERY2":
                        // With mPowerFree "80" and battery2 "65" the bar shows "A:80%  B:65%"; an
                        // empty battery2 leaves the bar unchanged.
                        mPowerBattery2 = gnss.getContent().getDevicePowerBattery2();
                        if (!TextUtils.isEmpty(mPowerBattery2)) {
                            String powerContent = "A:" + mPowerFree + "%" + "  B:" + mPowerBattery2 + "%";
                            setTextBarValue(mRootView, R.id.machinePowerBar, powerContent);
                        }
                        break;

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.sthlib_app_fragment_rtk_device_info, container, false);
        gnss = DeviceManager.rtkDevice.getAPI();

        // Commands are queried and the UI is filled only for Bluetooth or socket links; for other
        // link types the view stays as inflated.
        if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Bluetooth
                || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
            InitData();
            InitUI();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // For Bluetooth links, setRTKSICSTA(30) is sent when the view is torn down.
        if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Bluetooth)
            RTKSendCommand.setRTKSICSTA(30);
        // Removed here so replies that arrive later do not update views that have been released.
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so replies to the commands sent from onCreateView are
        // handled once the fragment is resumed.
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
