/*
 * Shows RTK receiver details and live status. onCreate queues a background task that sends power,
 * version and status requests to the device, and it fills the static fields from the device
 * content only when the data link is Bluetooth. While the screen is registered, DEVICE_SIC_EVENT
 * events are passed to callBackProcess, which switches on the message name on the UI thread and
 * writes the matching bar. finish sends a status command with 30 before closing, after the 2 sent
 * at start.
 */
package com.garnovex.app.component.device.setting;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.utils.ThreadPoolManager;
import com.garnovex.utils.object.ObjectConverter;

import java.util.Locale;

public class RtkDeviceInfoActivity extends StyledBaseActivity implements View.OnClickListener {

    /**
     * Battery A percent, kept so that it can be joined with battery B once that arrives; set by
     * POWER_FREE and SICSTA events.
     */
    private String mPowerFree = "";
    /**
     * Battery B percent; once non-empty, UpdateRtkStatusUI stops writing the single power value,
     * so the combined A/B text is not overwritten.
     */
    private String mPowerBattery2 = "";

    private String rtkVersion = "";
    Gnss gnss = null;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.sthlib_app_activity_rtk_device_info );

        gnss = DeviceManager.rtkDevice.getAPI();

        ((CustomTitleBar)findViewById( R.id.titleBar)).setOnClickListener( (CustomTitleBar.OnClickListener)this );

        InitData();

        // Static fields come from the stored device content only over a Bluetooth link; live
        // values still arrive through the event listener.
        if( DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Bluetooth) {
            InitUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Events arriving before this registration are not shown.
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent( DeviceEvent eventType, DeviceInfo deviceInfo, String eventMessage, int eventParam, Object... eventExtMessages )
        {
            if (eventType == DeviceEvent.DEVICE_SIC_EVENT) {
                callBackProcess(eventMessage, eventParam, eventExtMessages);
            }
        }
    };

    @Override
    public void finish() {
        // Sent before super.finish so that the command goes out however the screen is closed.
        RTKSendCommand.setRTKSICSTA(30);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        super.onDestroy();
    }

    private void InitData(){

        // The commands run on a pool thread, so the 500 ms sleep does not block the UI; it spaces
        // the power query from the version and status requests.
        ThreadPoolManager.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                RTKSendCommand.getDevicePowerOff();
                SystemClock.sleep( 500);

                RTKSendCommand.getOtherVer();
                RTKSendCommand.setRTKSICSTA(2);
            }
        });
    }

    private void InitUI(){

        setTextBarValue(R.id.machineVersionBar, gnss.getContent().getDeviceInfoAppver());

        String endDate = gnss.getContent().getRTKExpireDate();
        // The first four characters are read as a year; for example "2055..." gives 2055, which is
        // over 2049 and shows the permanent-code text, while "2030..." shows the raw date. Dates
        // of four characters or fewer leave the bar untouched.
        if( !TextUtils.isEmpty(endDate) && endDate.length() > 4 ){
            int year = Integer.parseInt(endDate.substring(0,4));
            if( year > 2049){
                setTextBarValue(R.id.machineRegEndTimeBar, getString(R.string.sthlib_app_permanent_code));
            }else {
                setTextBarValue(R.id.machineRegEndTimeBar, gnss.getContent().getRTKExpireDate());
            }
        }

        // Clears the temperature, power and disk bars until a SICSTA event fills them.
        UpdateRtkStatusUI("","","");

        setTextBarValue(R.id.machineTypeBar,  StringManage.getInstance().getZHRTKModel(this,gnss.getContent().getDeviceInfoModel()));

        setTextBarValue(R.id.machineSerialNumberBar,  gnss.getContent().getDeviceInfoSn());

        String modeValue = gnss.getContent().getCurSysMode();
        // Only STATIC, BASE and ROVER are mapped; any other mode leaves the bar unchanged.
        if( modeValue.compareTo("STATIC") == 0 ) {
            setTextBarValue(R.id.machineModeBar,  getString(R.string.sthlib_app_main_button_static_mode));
        } else if( modeValue.compareTo("BASE") == 0 ) {
            setTextBarValue(R.id.machineModeBar,  getString(R.string.sthlib_app_main_button_station_mode));
        } else if( modeValue.compareTo("ROVER") == 0 ) {
            setTextBarValue(R.id.machineModeBar,  getString(R.string.sthlib_app_main_button_rover_mode));
        }

        String dataLink = gnss.getContent().getCurDataLink();
        if(dataLink.compareTo("UHF") == 0) {
            setTextBarValue(R.id.dataLinkModeBar,  getString(R.string.sthlib_app_data_link_uhf));
        } else if(dataLink.compareTo("CELLULAR_NET") == 0) {
            setTextBarValue(R.id.dataLinkModeBar,  getString(R.string.sthlib_app_data_link_cellularnet));
        } else if(dataLink.compareTo("WIFI") == 0) {
            setTextBarValue(R.id.dataLinkModeBar,  getString(R.string.sthlib_app_data_link_wifi));
        } else if(dataLink.compareTo("BLUETOOTH") == 0) {
            setTextBarValue(R.id.dataLinkModeBar,  getString(R.string.sthlib_app_data_link_bluetooth));
        } else {
            // Data links other than the four known ones are shown through StringManage's
            // localization of the raw value.
            setTextBarValue(R.id.dataLinkModeBar,  StringManage.getInstance().getLocalLanguage(this,dataLink));
        }

        // Locale.ENGLISH keeps the decimal point as '.'; a height of 1.8 shows as "1.8000(m)".
        setTextBarValue(R.id.machineHeightBar,  String.format(Locale.ENGLISH, "%.4f(m)",gnss.getContent().getAntennaInfoHL1()));
        setTextBarValue(R.id.antennaRadiusBar,  String.format(Locale.ENGLISH, "%.4f(m)",gnss.getContent().getAntennaInfoL()));

        if( gnss.getContent().getAvailableDatalink().contains("SLINK")){
            View item = findViewById(R.id.slinkEndTimeBar);
            item.setVisibility(View.VISIBLE);

            // An expire value of "-1" shows the register-over text instead of a date.
            if( gnss.getContent().getGnssXfillExpireDate().equals("-1")){
                setTextBarValue(R.id.slinkEndTimeBar,  getResources().getString(R.string.sthlib_app_setting_item_register_slink_over));
            }else {
                setTextBarValue(R.id.slinkEndTimeBar,  gnss.getContent().getGnssXfillExpireDate());
            }
        }
    }

    private void UpdateRtkStatusUI(String temperature, String power, String capacity){

        setTextBarValue(R.id.machineTemperatureBar, temperature);

        // Skipped once battery B is known, because the bar then holds the "A:..% B:..%" text built
        // in callBackProcess.
        if(TextUtils.isEmpty(mPowerBattery2) ) {
            setTextBarValue(R.id.machinePowerBar, power);
        }

        setTextBarValue(R.id.machineDiskBar, capacity);
    }

    private void callBackProcess(String eventMessage, int eventParam, Object... eventExtMessages) {

        // Events may arrive off the main thread; the view writes are posted to the UI thread.
        runOnUiThread( new Runnable() {
            @Override
            public void run() {

                // Upper-casing makes the match independent of the case of the incoming message.
                switch( eventMessage.toUpperCase()) {
                    case "DEVICE.POWER_FREE": {
                            mPowerFree = gnss.getContent().getDevicePowerFree();
                        }
                        break;

                    case "DEVICE.POWER_BATTERY2": {

                        mPowerBattery2 = gnss.getContent().getDevicePowerBattery2();

                        if(!TextUtils.isEmpty(mPowerBattery2))
                        {
                            // For example, A "80" and B "65" give "A:80%  B:65%".
                            String powerTemp = "A:" + mPowerFree + "%  B:" + mPowerBattery2 +"%";
                            setTextBarValue(R.id.machinePowerBar, powerTemp);
                        }
                    }

                    break;

                    case "GNSS.INFO.FIRMWARE_VER": {

                        if (eventExtMessages != null && eventExtMessages.length >= 1) {
                            setTextBarValue(R.id.oemVersionBar, (String) eventExtMessages[0]);
                        }
                    }

                    break;

                    case "GNSS.INFO.SN": {

                        if (eventExtMessages != null && eventExtMessages.length >= 1) {
                            setTextBarValue(R.id.oemSnBar, (String) eventExtMessages[0]);
                        }
                    }

                    break;

                    case "UHF.INFO.FIRMWARE_VER": {

                        if (eventExtMessages != null && eventExtMessages.length >= 1) {
                            setTextBarValue(R.id.uhfVersionBar, (String) eventExtMessages[0]);
                        }
                    }

                    break;

                    case "UHF.INFO.SN": {

                        if (eventExtMessages != null && eventExtMessages.length >= 1) {
                            setTextBarValue(R.id.uhfSnBar, (String) eventExtMessages[0]);
                        }
                    }

                    break;

                    case "GNSS.PSIC.SICSTA": {

                        // Extras are read as [0] temperature, [1] battery percent, [2] free disk
                        // in MB and [3] total disk in MB, so at least four are needed.
                        if (eventExtMessages != null && eventExtMessages.length >= 4) {

                            String totalStore = new String();
                            // Sizes of 1024 MB or more are shown in GB: 2048 gives "2.00GB", while
                            // 512 gives "512.0MB".
                            if(ObjectConverter.toDouble(eventExtMessages[3]) >= 1024.0){
                                totalStore = String.format("%.2fGB", ObjectConverter.toDouble(eventExtMessages[3])/1024.0);
                            } else{
                                totalStore = ObjectConverter.toDouble(eventExtMessages[3])+"MB";
                            }

                            String freeDisk = new String();
                            if(ObjectConverter.toDouble(eventExtMessages[2]) >= 1024.0){
                                freeDisk = String.format("%.2fGB", ObjectConverter.toDouble(eventExtMessages[2])/1024.0);
                            } else{
                                freeDisk = ObjectConverter.toDouble(eventExtMessages[2])+"MB";
                            }

                            // Stored so that a later BATTERY2 event joins the newest A value.
                            mPowerFree = (String) eventExtMessages[1];

                            // For example, a temperature of "35" shows as "35℃" and a battery
                            // value of "80" as "80%".
                            UpdateRtkStatusUI((String)eventExtMessages[0]+"℃", (String)eventExtMessages[1]+"%", freeDisk+"/"+totalStore);
                        }
                    }

                    break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
