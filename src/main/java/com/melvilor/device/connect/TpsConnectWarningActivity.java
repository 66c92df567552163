package com.melvilor.device.connect;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shown while the total station link is down; closes when the user leaves it.
 */
public class TpsConnectWarningActivity extends Activity {
    public static boolean isShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("TPS");
        setContentView(text);
        isShowing = true;
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
