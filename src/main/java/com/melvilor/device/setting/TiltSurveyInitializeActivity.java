package com.melvilor.device.setting;

import android.os.Bundle;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;

/**
 * Opened by the main screen when the receiver asks for tilt initialisation (solution status bits 0
 * and 2): tells the user how to initialise. lastStartTime keeps the screen from being opened again
 * until the receiver clears the request; isInitializing holds off other screens while it shows.
 * The per-maker screens (_ComNav, _Emilid, _Fmi, _HiTarget, _Unicore) are this screen.
 */
public class TiltSurveyInitializeActivity extends CommonBaseActivity {
    public static boolean isInitializing = false;
    public static long lastStartTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_prompt);
        lastStartTime = System.currentTimeMillis();
        isInitializing = true;
        setViewText(R.id.textView_Prompt, getString(R.string.device_ui_tilt_initialize_prompt));
        setViewClickListener(R.id.button_Close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        isInitializing = false;
        super.onDestroy();
    }
}
