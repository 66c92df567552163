/*
 * Scans and joins are started here, and their outcomes come back later as system broadcasts. The
 * listeners and the SSID being joined are static, so NetworkBroadcastReceiver reaches them without
 * holding the instance. There is one listener of each kind, and setting one replaces the last. A
 * listener stays referenced until its remove method is called. A join runs from
 * connectOpenNetwork, which records connectingSsid, to the first CONNECTED or FAILED network
 * broadcast, which clears it.
 */
package com.garnovex.app.component.device.connect.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the system WifiManager for the Wi-Fi connect page: scanning, joining an open network, and
 * passing the system's Wi-Fi broadcasts (through NetworkBroadcastReceiver) to the page's listeners.
 */
public class WiFiManager {
    /**
     * Built lazily by getInstance; only the first caller's context is used.
     */
    private static WiFiManager instance;
    private final WifiManager wifiManager;
    private static OnWifiEnabledListener onWifiEnabledListener;
    private static OnWifiScanResultsListener onWifiScanResultsListener;
    private static OnWifiConnectListener onWifiConnectListener;
    /**
     * SSID of the join in progress, or null. It is cleared as soon as a success or failure is
     * reported, so later network broadcasts are ignored until the next join.
     */
    private static String connectingSsid = null;

    private WiFiManager(Context context) {
        // The application context keeps the singleton from holding on to a screen. The result may
        // be null, which the null checks below allow for.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Synchronized so two threads cannot each build an instance; any context passed after the
     * first is ignored.
     */
    public static synchronized WiFiManager getInstance(Context context) {
        if (instance == null)
            instance = new WiFiManager(context);
        return instance;
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    @SuppressWarnings("deprecation")
    public void openWiFi() {
        // The new state is reported through the WIFI_STATE_CHANGED broadcast, not by this call.
        if (wifiManager != null && !wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(true);
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    @SuppressWarnings("deprecation")
    public void startScan() {
        // Results come later through the SCAN_RESULTS_AVAILABLE broadcast, which the receiver
        // turns into onScanResults.
        if (wifiManager != null)
            wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        // Never returns null: a missing manager or missing results give an empty list.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    public SecurityModeEnum getSecurityMode(ScanResult scanResult) {
        String caps = scanResult == null || scanResult.capabilities == null ? "" : scanResult.capabilities;
        // WPA2 must be tested before WPA, because "WPA2" contains "WPA". For example,
        // "[WPA2-PSK-CCMP][ESS]" gives WPA2, and "[ESS]" or null capabilities give OPEN.
        if (caps.contains("WPA2"))
            return SecurityModeEnum.WPA2;
        if (caps.contains("WPA"))
            return SecurityModeEnum.WPA;
        if (caps.contains("WEP"))
            return SecurityModeEnum.WEP;
        return SecurityModeEnum.OPEN;
    }

    /** Adds an open network with this SSID and joins it; the outcome comes by broadcast. */
    @SuppressWarnings("deprecation")
    public void connectOpenNetwork(String ssid) {
        if (wifiManager == null || ssid == null)
            return;
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes, so Base01 is stored as
        // "Base01" with the quotes.
        config.SSID = "\"" + ssid + "\"";
        // No key management means the network is joined without a password.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int netId = wifiManager.addNetwork(config);
        // Recorded before the outcome is known, so the network broadcast can match it to this
        // join.
        connectingSsid = ssid;
        if (onWifiConnectListener != null)
            onWifiConnectListener.onWiFiConnectLog(ssid);
        // addNetwork returns -1 when the network cannot be added. In that case, or when enabling
        // fails, the failure is reported at once and the join is dropped.
        if (netId == -1 || !wifiManager.enableNetwork(netId, true)) {
            connectingSsid = null;
            if (onWifiConnectListener != null)
                onWifiConnectListener.onWiFiConnectFailure(ssid);
        }
    }

    /**
     * Replaces any earlier listener; the reference is static, so it outlives the caller until
     * removeOnWifiEnabledListener is called.
     */
    public void setOnWifiEnabledListener(OnWifiEnabledListener listener) {
        onWifiEnabledListener = listener;
    }

    public void removeOnWifiEnabledListener() {
        onWifiEnabledListener = null;
    }

    public void setOnWifiScanResultsListener(OnWifiScanResultsListener listener) {
        onWifiScanResultsListener = listener;
    }

    public void removeOnWifiScanResultsListener() {
        onWifiScanResultsListener = null;
    }

    public void setOnWifiConnectListener(OnWifiConnectListener listener) {
        onWifiConnectListener = listener;
    }

    public void removeOnWifiConnectListener() {
        onWifiConnectListener = null;
    }

    /** Hands the system's Wi-Fi state, scan and connection broadcasts to the listeners set above. */
    public static class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                // Only the settled states are passed on; ENABLING, DISABLING and UNKNOWN are
                // dropped.
                if (onWifiEnabledListener != null && (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED))
                    onWifiEnabledListener.onWifiEnabled(state == WifiManager.WIFI_STATE_ENABLED);
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                if (onWifiScanResultsListener != null)
                    onWifiScanResultsListener.onScanResults(getInstance(context).getScanResults());
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Network changes matter only while a join is in progress and someone is
                // listening.
                if (info == null || connectingSsid == null || onWifiConnectListener == null)
                    return;
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    // The SSID is copied before it is cleared, so the listener still receives it
                    // and the join is reported only once.
                    String ssid = connectingSsid;
                    connectingSsid = null;
                    onWifiConnectListener.onWiFiConnectSuccess(ssid);
                } else if (info.getDetailedState() == NetworkInfo.DetailedState.FAILED) {
                    String ssid = connectingSsid;
                    connectingSsid = null;
                    onWifiConnectListener.onWiFiConnectFailure(ssid);
                }
            }
        }
    }
}
