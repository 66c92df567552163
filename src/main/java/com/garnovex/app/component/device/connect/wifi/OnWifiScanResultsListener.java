/*
 * Receives the list of networks found by the latest Wi-Fi scan.
 */
package com.garnovex.app.component.device.connect.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

public interface OnWifiScanResultsListener {
    void onScanResults(List<ScanResult> list);
}
