package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** STAND-IN for the Umeng analytics SDK (not served): events are written to the log only. */
public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.i("Analytics", eventId + " " + values);
    }

    public static void onKillProcess(Context context) {
    }
}
