/*
 * Sends the receiver one command that sets its internal radio's channel frequencies to
 * RadioConfig's defaults, then closes with result code 100. When the link is down nothing is sent
 * and the screen stays open with a prompt.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.datalink.RadioConfig;

/**
 * Puts the receiver's internal radio back to the default channel frequencies (RadioConfig's list,
 * channel 1 first) and returns result code 100 so the editor refreshes its channels.
 */
public class RadioDefaultSettingActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_prompt);
        setViewText(R.id.textView_Prompt, getString(R.string.device_ui_radio_default_prompt));
        setViewText(R.id.button_Close, getString(R.string.device_ui_button_apply));
        setViewClickListener(R.id.button_Close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommandSender.getInstance().isConnected()) {
                    setViewText(R.id.textView_Prompt, getString(R.string.device_ui_not_connected));
                    return;
                }
                double[] defaults = RadioConfig.getDefaultFrequencies();
                StringBuilder list = new StringBuilder();
                // Index 0 of the defaults is skipped, and entries from 1 on are joined by '|'.
                // With four defaults, entries 1 to 3 give "f1|f2|f3", and the command's value
                // becomes "1|f1|f2|f3". With one entry or none the list is empty and the value is
                // just "1|".
                for (int i = 1; i < defaults.length; i++) {
                    if (i > 1)
                        list.append('|');
                    list.append(StringUtils2.formatDouble(defaults[i], 5, true));
                }
                CommandSender.getInstance().sendCommand(StringUtils2.format("#SIC,,SET,UHF.BAND_FREQUENCY,1|%s\r\n", list.toString()));
                // The result code is set before finish so that the calling editor receives it.
                setResult(100);
                finish();
            }
        });
    }
}
