package com.garnovex.utils.android;

import android.util.Log;

/**
 * Error-level log of the library.
 */
public class LogUtils {
    private LogUtils() {
    }

    public static void ed(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
