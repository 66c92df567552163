package com.garnovex.sdk4business.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * While the phone is joined to the receiver's Wi-Fi (no internet), the camera stream has to run
 * over Wi-Fi and the rest of the app's traffic over mobile data: resetNetWork drops the process
 * binding so sockets follow the default (Wi-Fi) network, changeMobileNetWork binds the process to
 * the cellular network once one is available.
 */
public class NetworkUtil {
    private static ConnectivityManager.NetworkCallback mobileCallback;

    public static boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }

    public static void resetNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        if (mobileCallback != null) {
            try {
                cm.unregisterNetworkCallback(mobileCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mobileCallback = null;
        }
        cm.bindProcessToNetwork(null);
    }

    public static void changeMobileNetWork(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || mobileCallback != null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        mobileCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                cm.bindProcessToNetwork(network);
            }
        };
        try {
            cm.requestNetwork(request, mobileCallback);
        } catch (Exception e) {
            e.printStackTrace();
            mobileCallback = null;
        }
    }
}
