/*
 * Runs the level-bubble calibration of the RTK receiver. The start button sends the calibration
 * command and puts the screen into an adjusting state, and the device then reports progress
 * through DEVICE_SIC_EVENT events. The listener is registered in onResume and removed in
 * onDestroy. It hops onto the UI thread and turns "AAT" status values into progress bar and text
 * updates. It also shows a success or failure tip for sensor parameter replies. The cancel buttons
 * send a cancel command, and one of them also closes the screen.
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

public class RtkLevelBubbleAdjustActivity extends StyledBaseActivity
        implements View.OnClickListener {
    private TextView tvSensorAdjustStatus;
    private Button btnStartAdjust;
    private Button btnCancelAdjust;
    private Button btnCancel;
    private ProgressBar pbAdjust;

    /**
     * Gates the "AAT" handling. Progress reports that arrive when no calibration was started here,
     * or after cancel or success, are ignored.
     */
    boolean isAdjusting = false;

    private void initUI() {
        tvSensorAdjustStatus = (TextView)findViewById(R.id.tvSensorAdjustStatus);
        btnStartAdjust = (Button)findViewById(R.id.btnStartAdjust);
        btnCancelAdjust = (Button)findViewById(R.id.btnCancelAdjust);
        btnCancel = (Button)findViewById(R.id.btnCancel);

        btnStartAdjust.setOnClickListener(this);
        btnCancelAdjust.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        pbAdjust = (ProgressBar)findViewById(R.id.pbAdjust);
    }

    /**
     * Keeps the two buttons mutually exclusive: while adjusting only cancel is enabled, otherwise
     * only start.
     */
    private void setAdjustStatus(boolean bFlag)
    {
        isAdjusting = bFlag;
        btnCancelAdjust.setEnabled(bFlag);
        btnStartAdjust.setEnabled(!bFlag);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnStartAdjust) {
            // The command is sent before the flag is set. Both run on the UI thread, and the
            // listener also posts to the UI thread, so no report is handled in between.
            RTKSendCommand.startLevelBubbleAdjust();
            setAdjustStatus(true);
        }
        else if( v.getId() == R.id.btnCancelAdjust)
        {
            // Cancelling resets the bar to 0 and shows the cancel message. Any late "AAT" report
            // is then dropped by the isAdjusting check.
            RTKSendCommand.cancelSensorAdjust();
            setAdjustStatus(false);
            pbAdjust.setProgress(0);
            tvSensorAdjustStatus.setText(R.string.sthlib_app_SettingItemPageAdjustCancelSuccess);
        }
        else if( v.getId() == R.id.btnCancel)
        {
            // Sends cancel whatever the current state is, then closes the screen.
            RTKSendCommand.cancelSensorAdjust();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sthlib_app_activity_rtk_level_bubble_adjust);

        CustomTitleBar customTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        customTitleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);

        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onResume, so events stop reaching this activity once it
        // is destroyed.
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    private void initData() {
    }


    /**
     * Device events may arrive off the main thread, so all view work is posted with runOnUiThread.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String strInfo, int nErrorCode, Object... oExtendInfo) {
            if (event == DeviceEvent.DEVICE_SIC_EVENT) {
                RtkLevelBubbleAdjustActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (strInfo) {
                            case "AAT":
                                // For this calibration the status value is read from the first
                                // extra argument.
                                if (oExtendInfo[0] != null) {
                                    int nStatus = ObjectConverter.toInt(oExtendInfo[0]);
                                    // Checked after the conversion, so a report that arrives while
                                    // not adjusting changes nothing on screen.
                                    if(!isAdjusting){
                                        return;
                                    }
                                    // Status 100 is completion: the bar is filled, the success
                                    // text is shown and the buttons return to the start state.
                                    if (nStatus == 100) {
                                        tvSensorAdjustStatus.setText(R.string.sthlib_app_SettingItemPageLevelBubbleAdjustSuccess);
                                        pbAdjust.setProgress(100);
                                        setAdjustStatus(false);
                                    }
                                    else
                                    {
                                        // 0 is ignored. Any other value below 100, such as 45,
                                        // sets the bar to 45 and formats 45 into the tips text.
                                        if(nStatus == 0){
                                            return;
                                        }
                                        if(nStatus < 100)
                                        {
                                            pbAdjust.setProgress(nStatus);
                                            tvSensorAdjustStatus.setText(String.format(getString(R.string.sthlib_app_SettingItemPageLevelBubbleAdjustStatusTips),nStatus));
                                        }
                                        else if(nStatus == 110)
                                        {
                                            // Status 110 resets the bar and shows the failure
                                            // text. Values above 100 other than 110 fall through
                                            // with no effect.
                                            pbAdjust.setProgress(0);
                                            tvSensorAdjustStatus.setText(getString(R.string.sthlib_app_SettingItemPageLevelBubbleAdjustFaile));
                                        }
                                    }
                                }
                                break;
                            case "SENSOR.MAG":
                                // Sensor parameter replies are shown whether or not a calibration
                                // is running; error code 0 gives the success tip and anything else
                                // the failure tip.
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
