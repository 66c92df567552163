package com.melvilor.device.setting;

import android.os.Bundle;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;

/**
 * Opened by the main screen when the device reports that its compass needs calibration; isShowing
 * keeps it from being opened twice.
 */
public class CompassCalibrationActivity extends CommonBaseActivity {
    public static boolean isShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_prompt);
        isShowing = true;
        setViewText(R.id.textView_Prompt, getString(R.string.device_ui_compass_calibration_prompt));
        setViewClickListener(R.id.button_Close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
