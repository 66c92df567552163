package com.garnovex.southcloud.vip;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * Tells the app that the membership or module authorization data was refreshed.
 */
public class MemberShipBroadcastUtils {
    public static final String ACTION_VIP_INFO_REFRESH = "com.garnovex.southcloud.VIP_INFO_REFRESH";
    public static final String ACTION_AUTH_INFO_REFRESH = "com.garnovex.southcloud.AUTH_INFO_REFRESH";
    public static final String EXTRA_SUCCESS = "success";

    /** The time the licence checks compare against, ms. */
    public static long requestNowTime() {
        return System.currentTimeMillis();
    }

    public static void sendVIPInfoRefreshEvent(boolean success) {
        Utils.getApp().sendBroadcast(new Intent(ACTION_VIP_INFO_REFRESH).putExtra(EXTRA_SUCCESS, success));
    }

    public static void sendAuthInfoRefreshEvent(boolean success) {
        Utils.getApp().sendBroadcast(new Intent(ACTION_AUTH_INFO_REFRESH).putExtra(EXTRA_SUCCESS, success));
    }
}
