/*
 * Joins the handheld to an open Wi-Fi network and checks the Wi-Fi and mobile data state. connect
 * registers an open network for the SSID and enables it, then polls every 500 ms on the main
 * looper. The poll stops when the current SSID matches, or when 30 s have passed since the network
 * was enabled, and the listener is told which. release cancels a pending poll. The static
 * connecting flag is shared by every helper, while each instance keeps its own poll. The static
 * queries read AppContext.context and answer false or "" while it is null.
 */
package com.melvilor.device.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.melvilor.base.AppContext;

/**
 * Joins the handheld to a receiver's Wi-Fi hotspot and answers questions about the current Wi-Fi
 * and mobile data state. networkBound tells whether the app's traffic is bound to the Wi-Fi
 * network (set by the main screen).
 */
public class WifiConnectHelper {
    public static boolean networkBound = false;
    /**
     * Set true when connect starts; set false on a join error, success, timeout or release.
     */
    private static boolean connecting = false;
    private static final long TIMEOUT_MS = 30000;

    public interface OnConnectListener {
        void onTimeout();

        void onConnectResult(boolean bSuccess);

        void onConnecting();

        void onConnectError(String strError, String strSSID);
    }

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * calls connect.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pending SSID check, kept so that a later connect or release can cancel it.
     */
    private Runnable poll = null;

    private static WifiManager wifiManager() {
        Context context = AppContext.context;
        return context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String currentSsid() {
        WifiManager manager = wifiManager();
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getSSID() == null)
            return "";
        // getSSID returns the name wrapped in double quotes, so the quotes are stripped to compare
        // it with a plain SSID.
        return info.getSSID().replace("\"", "");
    }

    /** Whether the handheld is on this SSID; an empty SSID counts as connected when allowEmpty. */
    public static boolean isConnected(String ssid, boolean allowEmpty) {
        if (ssid == null || ssid.isEmpty())
            return allowEmpty;
        return ssid.equals(currentSsid());
    }

    public static boolean isConnectedTo(String ssid) {
        return isConnected(ssid, false);
    }

    public static boolean isConnecting() {
        return connecting;
    }

    public static boolean isMobileDataEnabled() {
        Context context = AppContext.context;
        if (context == null)
            return false;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the phone-state permission the call throws, and the answer is then false.
            return telephony != null && telephony.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Whether the Wi-Fi network the handheld is on reaches the internet. */
    public static boolean isWifiInternetAvailable() {
        Context context = AppContext.context;
        if (context == null)
            return false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
            return false;
        // Any Wi-Fi network the system reports as validated counts, not only the one the app's
        // traffic is bound to.
        for (Network network : connectivity.getAllNetworks()) {
            NetworkCapabilities caps = connectivity.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                return true;
        }
        return false;
    }

    /** Joins the open network ssid and reports the outcome on the main thread. */
    @SuppressWarnings("deprecation")
    public void connect(final String ssid, final OnConnectListener listener) {
        final WifiManager manager = wifiManager();
        if (manager == null || ssid == null || ssid.isEmpty()) {
            if (listener != null)
                handler.post(() -> listener.onConnectError("Wi-Fi unavailable", ssid));
            return;
        }
        // Cancels the previous attempt's poll, so that two polls never report to different
        // listeners.
        if (poll != null)
            handler.removeCallbacks(poll);
        poll = null;
        connecting = true;
        if (listener != null)
            handler.post(listener::onConnecting);
        if (!manager.isWifiEnabled())
            manager.setWifiEnabled(true);
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a quoted SSID, and KeyMgmt.NONE describes an open network, so
        // a secured hotspot cannot be joined this way.
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int netId = manager.addNetwork(config);
        // addNetwork returns -1 on failure, and enableNetwork with true also disables the other
        // saved networks.
        if (netId == -1 || !manager.enableNetwork(netId, true)) {
            connecting = false;
            if (listener != null)
                handler.post(() -> listener.onConnectError("Cannot join network", ssid));
            return;
        }
        // The deadline counts from now, so with 500 ms checks there are about 60 tries before
        // onTimeout.
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        poll = new Runnable() {
            @Override
            public void run() {
                // The check already runs on the main looper, so the listener is called directly
                // here.
                if (isConnectedTo(ssid)) {
                    connecting = false;
                    if (listener != null)
                        listener.onConnectResult(true);
                } else if (System.currentTimeMillis() > end) {
                    connecting = false;
                    if (listener != null)
                        listener.onTimeout();
                } else {
                    handler.postDelayed(this, 500);
                }
            }
        };
        handler.postDelayed(poll, 500);
    }

    /**
     * Cancels the pending check without calling the listener.
     */
    public void release() {
        if (poll != null)
            handler.removeCallbacks(poll);
        poll = null;
        connecting = false;
    }
}
