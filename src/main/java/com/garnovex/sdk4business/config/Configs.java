package com.garnovex.sdk4business.config;

import android.app.Application;

import com.garnovex.sdk4business.util.DataSourceGlobalUtil;

/**
 * SDK set-up values handed in through SouthSDK: the host application, its app id and event
 * handler name, and the map and sound switches.
 */
public class Configs {
    private static String appId = "";
    private static String eventHandler = "";
    private static boolean mapFlag = false;
    private static boolean sounderFlag = false;

    public static void init(Application application, String appid, String handler) {
        DataSourceGlobalUtil.application = application;
        appId = appid == null ? "" : appid;
        eventHandler = handler == null ? "" : handler;
    }

    public static void initMapFlag(boolean isStart) {
        mapFlag = isStart;
    }

    public static void initSounder(boolean isStart) {
        sounderFlag = isStart;
    }

    /**
     * No application is on a white list: the licence checks always apply.
     */
    public static boolean isWhite() {
        return false;
    }

    /**
     * Registration goes through the cloud register API (SoftwareRegisterActivity).
     */
    public static boolean isUseSouthCloudRegisterAPI() {
        return true;
    }
}
