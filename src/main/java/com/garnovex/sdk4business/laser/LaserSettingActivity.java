/*
 * Shows the shared laser configuration from LaserConfigManager in setting bars and writes edited
 * values back to it. Save parses tilt angle, measure distance and node count, writes them, and
 * writes the intersection mode only while the count bar is visible, then persists the config. A
 * separate dialog edits the distance range and three boost values, and saves on confirm. onCreate
 * must fetch the config before initUI and initData run, and initUI must run before initData,
 * because initData fills the bars that initUI looks up.
 */
package com.garnovex.sdk4business.laser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.sdk4business.config.LaserConfig;
import com.garnovex.sdk4business.manage.LaserConfigManager;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.utils.object.ObjectConverter;

public class LaserSettingActivity extends StyledBaseActivity {

    private CustomTitleBar titleBar;
    /**
     * Read only by initData to fill the bars; the save paths write through
     * LaserConfigManager.getInstance().getConfig() instead of this field.
     */
    private LaserConfig configInfo;
    private SettingItemEditTextBarPlus barTiltAngle;
    private SettingItemEditTextBarPlus barMeasureDistance;
    private SettingItemSelectDialogBar barLaserNumber;
    private SettingItemSelectDialogBar barLaserMode;
    private SettingItemSelectDialogBar barMultiplierSetting;
    private Button buttonSave;

    /**
     * These inputs and laserBoostDialog are reassigned each time showSettingDialog builds a new
     * dialog, and its click listeners read them at click time.
     */
    private EditText etMaxBoost;
    private EditText etMidBoost;
    private EditText etMinBoost;
    private EditText etMaxDistance;
    private EditText etMinDistance;
    private CustomAlertNewDialog laserBoostDialog;

    /**
     * Numbers become text by string concatenation, so a tilt angle of 1.5 shows as "1.5". The
     * stored intersection mode is used directly as the selected index of the mode bar.
     */
    private void initData(){
        barTiltAngle.setValue(configInfo.getTiltAngle() + "");
        barMeasureDistance.setValue(configInfo.getMeasureDistance() + "");
        barLaserNumber.setValue(configInfo.getCountNode() + "");
        barLaserMode.setSelectedIndex(configInfo.getIntersectionMode());
    }

    private void initUI(){
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setOnClickListener(new CustomTitleBar.OnClickListener() {
            @Override
            public void onBack() {
                // Leaves without saving, so any edits in the bars are dropped.
                LaserSettingActivity.this.finish();
            }

            @Override
            public void onHelpButton() {

            }
        });

        barTiltAngle = (SettingItemEditTextBarPlus) findViewById(R.id.tiltAngleBar);
        barMeasureDistance = (SettingItemEditTextBarPlus) findViewById(R.id.measureDistanceBar);
        barLaserNumber = (SettingItemSelectDialogBar) findViewById(R.id.countBar);
        barLaserMode = (SettingItemSelectDialogBar) findViewById(R.id.modeBar);

        // This bar opens the boost dialog on click instead of holding a value that save reads.
        barMultiplierSetting = (SettingItemSelectDialogBar) findViewById(R.id.boostBar);
        barMultiplierSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingDialog();
            }
        });

        buttonSave = (Button) findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are parsed before any field is written. If parseDouble or parseInt
                // throws on empty or non-numeric text, nothing is changed and nothing is saved.
                double tiltAngle;
                double measureDistance;
                int countNode;
                try {
                    tiltAngle = Double.parseDouble(barTiltAngle.getEditTextString());
                    measureDistance = Double.parseDouble(barMeasureDistance.getEditTextString());
                    countNode = Integer.parseInt(barLaserNumber.getValue());
                } catch (NumberFormatException e) {
                    return;
                }
                // Runs only after all three values have parsed, so the config never gets a partial
                // update from this button.
                LaserConfigManager.getInstance().getConfig().setTiltAngle(tiltAngle);
                LaserConfigManager.getInstance().getConfig().setMeasureDistance(measureDistance);
                LaserConfigManager.getInstance().getConfig().setCountNode(countNode);
                // The visibility of the count bar decides this; while it is hidden the stored mode
                // stays as it was.
                if(LaserSettingActivity.this.barLaserNumber.getVisibility() == View.VISIBLE){
                    LaserConfigManager.getInstance().getConfig().setIntersectionMode(LaserSettingActivity.this.barLaserMode.getSelectedIndex());
                }

                // The toast is shown before saveConfig is called.
                ToastUtils.showShort(LaserSettingActivity.this.getString(R.string.es_save_succeed));
                LaserConfigManager.getInstance().saveConfig();
            }
        });
    }

    /**
     * 设置倍数模式
     */
    private void showSettingDialog() {
        // A fresh dialog and view are built on each click. The builder is marked non-cancelable,
        // so the dialog is closed by the enter and cancel handlers below.
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(LaserSettingActivity.this);
        View view = View.inflate(LaserSettingActivity.this, R.layout.dialog_laser_boost_setting, null);
        builder.setView(view);
        builder.setCancelable(false);
        etMaxDistance = (EditText) view.findViewById(R.id.et_input_max_distance);
        etMaxBoost = (EditText) view.findViewById(R.id.et_input_max_boost);
        etMidBoost = (EditText) view.findViewById(R.id.et_input_middle_boost);
        etMinBoost = (EditText) view.findViewById(R.id.et_input_min_boost);
        etMinDistance = (EditText) view.findViewById(R.id.et_input_min_distance);

        // Prefills the inputs with the current config values as text.
        etMinDistance.setText(LaserConfigManager.getInstance().getConfig().getMinDistance()+"");
        etMaxDistance.setText(LaserConfigManager.getInstance().getConfig().getMaxDistance()+"");

        etMinBoost.setText(LaserConfigManager.getInstance().getConfig().getMinBoost()+"");
        etMidBoost.setText(LaserConfigManager.getInstance().getConfig().getMidBoost()+"");
        etMaxBoost.setText(LaserConfigManager.getInstance().getConfig().getMaxBoost()+"");

        view.findViewById(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the save button, nothing here is checked first. Each text goes through
                // ObjectConverter, distances as double and boosts as float, and is written to the
                // config at once.
                LaserConfigManager.getInstance().getConfig().setMinDistance(ObjectConverter.toDouble(etMinDistance.getText().toString()));
                LaserConfigManager.getInstance().getConfig().setMaxDistance(ObjectConverter.toDouble(etMaxDistance.getText().toString()));

                LaserConfigManager.getInstance().getConfig().setMinBoost(ObjectConverter.toFloat(etMinBoost.getText().toString()));
                LaserConfigManager.getInstance().getConfig().setMidBoost(ObjectConverter.toFloat(etMidBoost.getText().toString()));
                LaserConfigManager.getInstance().getConfig().setMaxBoost(ObjectConverter.toFloat(etMaxBoost.getText().toString()));

                // The dialog is dismissed before the config is persisted.
                laserBoostDialog.dismiss();
                LaserConfigManager.getInstance().saveConfig();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses without writing, so values already shown in the bars are not
                // touched.
                laserBoostDialog.dismiss();
            }
        });

        // Created after both listeners are attached; they reach the dialog through this field only
        // when clicked, which is after show.
        laserBoostDialog = (CustomAlertNewDialog)builder.create();
        laserBoostDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_survey_setting);
        // Must come before initData, which reads configInfo.
        configInfo = LaserConfigManager.getInstance().getConfig();
        initUI();
        initData();
    }
}
