package com.melvilor.device.setting;

import android.os.Bundle;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;

/**
 * Opened by the main screen when the receiver asks for magnetic calibration (solution status bit
 * 10): tells the user how to calibrate. lastStartTime keeps it from being opened again until the
 * receiver clears the request.
 */
public class TiltSurveyMagneticActivity extends CommonBaseActivity {
    public static long lastStartTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_prompt);
        lastStartTime = System.currentTimeMillis();
        setViewText(R.id.textView_Prompt, getString(R.string.device_ui_tilt_magnetic_prompt));
        setViewClickListener(R.id.button_Close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
