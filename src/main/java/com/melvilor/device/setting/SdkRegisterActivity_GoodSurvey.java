package com.melvilor.device.setting;

import android.os.Bundle;
import android.view.View;

import com.goodsurvey.tiltlaserlibrary.TiltLaserMethod;
import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;

/**
 * Opened by the main screen while the tilt laser library is not activated: shows its activation
 * state as the library reports it.
 */
public class SdkRegisterActivity_GoodSurvey extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_prompt);
        if (TiltLaserMethod.isActivated()) {
            finish();
            return;
        }
        setViewText(R.id.textView_Prompt, getString(R.string.device_ui_tilt_laser_not_activated));
        setViewClickListener(R.id.button_Close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
