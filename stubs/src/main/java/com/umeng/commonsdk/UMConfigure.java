package com.umeng.commonsdk;

import android.content.Context;

/** STAND-IN for the Umeng analytics SDK (not served): start-up settings; nothing is sent. */
public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }

}
