package com.garnovex.component;

import android.app.Application;

/**
 * Process-wide identity of the host app, filled by App.onCreate before anything else reads it.
 */
public class AppInfo {
    public static Application app;
    public static boolean debug;
    public static int productNumber;
    public static String softwareName;

    private AppInfo() {
    }
}
