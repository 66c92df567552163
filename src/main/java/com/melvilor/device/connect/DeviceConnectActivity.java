package com.melvilor.device.connect;

/**
 * The receiver connect screen as the main screen opens it: the device component's connect screen,
 * with isShowing telling whether it is on screen.
 */
public class DeviceConnectActivity extends com.garnovex.app.component.device.connect.DeviceConnectActivity {
    public static boolean isShowing = false;

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        isShowing = false;
        super.onPause();
    }
}
