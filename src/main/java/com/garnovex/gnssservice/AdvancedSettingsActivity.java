/*
 * Shows the advanced GNSS settings as a form bound to the shared AdvanceSettingsConfig and applies
 * them when confirmed. onCreate binds the widgets and fills them from the config held by
 * AdvancedSettingsManager. onResume shows or hides the mock and broadcast switches from a static
 * flag. onClick copies every widget back into that config, saves it, calls the GnssServiceUtils
 * setters, then closes the screen. Turning on mock location asks for confirmation, and cancelling
 * turns the switch back off.
 */
package com.garnovex.gnssservice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;

public class AdvancedSettingsActivity extends BaseCustomActivity {

    /**
     * Bound in onCreate; onClick reads all of them, so it relies on onCreate having run.
     */
    private SettingItemEditTextBar editTextAntennaHigh;
    private SettingItemSwitchBar switchBarUseINSTilt;
    private SettingItemSelectDialogBar antennaHeightTypeBar;
    private SettingItemSwitchBar switchBarAutoConnect;
    private SettingItemSwitchBar switchBarEnableRTCM;
    private SettingItemSwitchBar switchBarEnableMockLocation;
    private SettingItemSwitchBar switchBarEnableBroadcastLocation;

    /**
     * Responds to any click routed here without checking which view was clicked. It is the only
     * place where the form's values reach the config.
     */
    @Override
    public void onClick(View view) {
        // The config is changed in place on the manager's instance. saveConfig is called only
        // after every field is set, so the save holds the whole form.
        AdvanceSettingsConfig config = AdvancedSettingsManager.getInstance().getConfig();
        config.setbUseINSTilt(switchBarUseINSTilt.isChecked());
        config.setAntennaHigh(editTextAntennaHigh.getDoubleValue());
        // The selector's index is stored as the height type, matching the setIndex call in
        // onCreate.
        config.setAntennaHighType(antennaHeightTypeBar.getSelectedIndex());
        config.setbAutoConnectDevice(switchBarAutoConnect.isChecked());
        config.setbEnableRTCM(switchBarEnableRTCM.isChecked());
        config.setEnableMockLocation(switchBarEnableMockLocation.isChecked());
        config.setEnableBroadcastLocation(switchBarEnableBroadcastLocation.isChecked());
        AdvancedSettingsManager.getInstance().saveConfig();

        // These run after saving and take no arguments.
        GnssServiceUtils.setGnssAntennaHeight();
        GnssServiceUtils.setTcm();
        GnssServiceUtils.setEnableRTCM();
        GnssServiceUtils.setEnableMockLocation();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_settings);

        setTitleListener();

        editTextAntennaHigh = (SettingItemEditTextBar) findViewById(R.id.editTextAntennaHigh);
        switchBarUseINSTilt = (SettingItemSwitchBar) findViewById(R.id.switchBarUseINSTilt);
        antennaHeightTypeBar = (SettingItemSelectDialogBar) findViewById(R.id.antennaHeightTypeBar);
        switchBarAutoConnect = (SettingItemSwitchBar) findViewById(R.id.autoConnectDevice);
        switchBarEnableRTCM = (SettingItemSwitchBar) findViewById(R.id.enableRTCM);
        switchBarEnableMockLocation = (SettingItemSwitchBar) findViewById(R.id.enableMockLocation);
        switchBarEnableBroadcastLocation = (SettingItemSwitchBar) findViewById(R.id.enableBroadcastLocation);

        editTextAntennaHigh.setDoubleValue(AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh());
        switchBarUseINSTilt.setChecked(AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt());
        antennaHeightTypeBar.setIndex(AdvancedSettingsManager.getInstance().getConfig().getAntennaHighType());

        switchBarAutoConnect.setChecked(AdvancedSettingsManager.getInstance().getConfig().isbAutoConnectDevice());
        switchBarEnableRTCM.setChecked(AdvancedSettingsManager.getInstance().getConfig().isbEnableRTCM());
        switchBarEnableMockLocation.setChecked(AdvancedSettingsManager.getInstance().getConfig().isEnableMockLocation());
        // Attached after the stored value is set on the line above, so restoring the saved state
        // cannot reach this listener and open the dialog.
        switchBarEnableMockLocation.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar view, boolean checked) {
                // Only switching on prompts; switching off is accepted silently. Nothing is saved
                // here, and the choice reaches the config only in onClick.
                if (checked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AdvancedSettingsActivity.this);
                    builder.setTitle(R.string.sthlib_app_alert_title);
                    builder.setMessage(R.string.sthlib_app_open_mock_alert);
                    builder.setPositiveButton(R.string.sthlib_app_confirm1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Cancel reverts the switch to off, while confirm just closes the dialog and
                    // leaves the switch on.
                    builder.setNegativeButton(R.string.sthlib_app_cancle1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switchBarEnableMockLocation.setChecked(false);
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            }
        });
        switchBarEnableBroadcastLocation.setChecked(AdvancedSettingsManager.getInstance().getConfig().isEnableBroadcastLocation());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so a change to the static flag shows the next time this screen
        // comes back. Hidden switches still keep their values, and onClick still writes them.
        if (AdvancedSettingsManager.enableMockAndBroadcastOpts) {
            switchBarEnableMockLocation.setVisibility(View.VISIBLE);
            switchBarEnableBroadcastLocation.setVisibility(View.VISIBLE);
        } else {
            switchBarEnableMockLocation.setVisibility(View.GONE);
            switchBarEnableBroadcastLocation.setVisibility(View.GONE);
        }
    }
}
