package com.garnovex.utils.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Version name, manifest meta-data and the debug flag of the app.
 */
public class PackageUtils {
    private static boolean buildDebug;

    private PackageUtils() {
    }

    public static void setBuildDebug(boolean debug) {
        buildDebug = debug;
    }

    public static boolean isBuildDebug() {
        return buildDebug;
    }

    /**
     * The app's versionName, or defValue when it cannot be read.
     */
    public static String getAppVersion(Context context, String defValue) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? defValue : v;
        } catch (Exception e) {
            return defValue;
        }
    }

    public static String getMetaDataString(Context context, String key, String defValue) {
        return getMetaDataString(context, context.getPackageName(), key, defValue);
    }

    /**
     * A string meta-data value of the named package's application tag, or defValue.
     */
    public static String getMetaDataString(Context context, String packageName, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                Object value = info.metaData.get(key);
                return value == null ? defValue : value.toString();
            }
        } catch (Exception ignored) {
        }
        return defValue;
    }
}
