package com.baidu.mapapi;

import android.content.Context;

/** STAND-IN for the Baidu map SDK (not served): start-up calls, which have nothing to set up here. */
public class SDKInitializer {
    private static boolean agreed = false;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreed = agree;
    }

    public static void initialize(Context context) {
        if (!agreed) {
            throw new IllegalStateException("privacy agreement required before initialize");
        }
    }
}
