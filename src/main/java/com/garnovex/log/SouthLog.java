package com.garnovex.log;

import android.util.Log;

/**
 * Library log front end over android.util.Log.
 */
public class SouthLog {
    private SouthLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
