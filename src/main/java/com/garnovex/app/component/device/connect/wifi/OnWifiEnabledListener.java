/*
 * Told when Wi-Fi ends up switched on (true) or off (false).
 */
package com.garnovex.app.component.device.connect.wifi;

public interface OnWifiEnabledListener {
    void onWifiEnabled(boolean enabled);
}
