package com.melvilor.device.setting;

import android.os.Bundle;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.device.command.DeviceConnectManager;

/**
 * Opened from the instrument register screen when the receiver reports an IMU key ("id|state"):
 * shows the key record as the receiver gave it. Activation itself is the receiver's registration.
 */
public class ImuActivateActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_prompt);
        setViewText(R.id.textView_Prompt, DeviceConnectManager.getInstance().deviceConfig.imuKey.replace('|', '\n'));
        setViewClickListener(R.id.button_Close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
