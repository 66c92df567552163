/*
 * Runs the magnetometer calibration of the RTK receiver. Starting enables "AAT" reporting on the
 * device and sends the calibration command. The device then reports progress as DEVICE_SIC_EVENT
 * events, which the listener, registered in onResume and removed in onDestroy, turns into progress
 * bar and text updates on the UI thread. Destroying the activity disables the "AAT" reporting
 * again.
 */
package com.garnovex.app.component.device.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.utils.object.ObjectConverter;

public class RtkMagneticAdjustActivity extends StyledBaseActivity
        implements View.OnClickListener {
    private TextView tvSensorAdjustStatus;
    private Button btnStartAdjust;
    private Button btnCancelAdjust;
    private Button btnCancel;
    private ProgressBar pbAdjust;
    /**
     * Gates the "AAT" handling, so progress arriving before start or after cancel or success
     * leaves the screen unchanged.
     */
    private boolean isAdjusting;

    private void initUI() {
        tvSensorAdjustStatus = (TextView) findViewById(R.id.tvSensorAdjustStatus);
        btnStartAdjust = (Button) findViewById(R.id.btnStartAdjust);
        btnCancelAdjust = (Button) findViewById(R.id.btnCancelAdjust);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btnStartAdjust.setOnClickListener(this);
        btnCancelAdjust.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        pbAdjust = (ProgressBar) findViewById(R.id.pbAdjust);
    }

    private void setAdjustStatus(boolean bFlag) {
        isAdjusting = bFlag;
        btnCancelAdjust.setEnabled(bFlag);
        btnStartAdjust.setEnabled(!bFlag);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnStartAdjust) {
            // Reporting is enabled before the calibration command, so the device's progress
            // messages for this run are turned on when it starts.
            RTKSendCommand.intDeviceAAT(true);
            RTKSendCommand.startMagneticAdjust();
            setAdjustStatus(true);
        } else if (v.getId() == R.id.btnCancelAdjust) {
            // Cancel sends the command and restores the buttons but leaves the bar at its last
            // value.
            RTKSendCommand.cancelSensorAdjust();
            setAdjustStatus(false);
            tvSensorAdjustStatus.setText(R.string.sthlib_app_SettingItemPageAdjustCancelSuccess);
        } else if (v.getId() == R.id.btnCancel) {
            // Sends cancel whatever the current state is, then closes the screen; onDestroy then
            // turns the reporting off.
            RTKSendCommand.cancelSensorAdjust();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sthlib_app_activity_rtk_magnetic_adjust);

        CustomTitleBar customTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        customTitleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);

        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        // Turns off the reporting enabled at start. This runs even if no calibration was ever
        // started.
        RTKSendCommand.intDeviceAAT(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    private void initData() {
    }


    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String strInfo, int nErrorCode, Object... oExtendInfo) {
            if (event == DeviceEvent.DEVICE_SIC_EVENT) {
                RtkMagneticAdjustActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (strInfo) {
                            case "AAT":
                                // Unlike the level-bubble screen, this calibration reads its
                                // status from the second extra argument.
                                if (oExtendInfo[1] != null) {
                                    int nState = ObjectConverter.toInt(oExtendInfo[1]);
                                    if (!isAdjusting) {
                                        return;
                                    }
                                    // Every value, including 0, goes straight to the bar. Only 100
                                    // ends the run; any other value, such as 60, is formatted into
                                    // the tips text as 60.
                                    pbAdjust.setProgress(nState);
                                    if (nState == 100) {
                                        tvSensorAdjustStatus.setText(R.string.sthlib_app_SettingItemPageMagAdjustSuccess);
                                        setAdjustStatus(false);
                                    } else {
                                        tvSensorAdjustStatus.setText(String.format(getString(R.string.sthlib_app_SettingItemPageMagAdjustStatusTips), nState));
                                    }
                                }
                                break;
                            case "SENSOR.MAG":
                                // Sensor parameter replies are shown regardless of isAdjusting,
                                // using error code 0 as success.
                                ShowTipsInfo(getString(nErrorCode == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail));
                                break;
                            case "SENSOR.ACC":
                                ShowTipsInfo(getString(nErrorCode == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail));
                                break;
                            default:
                        }
                    }
                });
            }
        }
    };
}
