package com.garnovex.app.component.device.connect.wifi;

/** Progress of a connection to a network; each call carries the network's SSID. */
public interface OnWifiConnectListener {
    void onWiFiConnectLog(String ssid);

    void onWiFiConnectSuccess(String ssid);

    void onWiFiConnectFailure(String ssid);
}
