/*
 * Keeps two values in the app's default SharedPreferences, a stored local time as a long and a
 * product number as an int, behind one shared instance. getInstance builds that instance on its
 * first call and returns it on every later call. Each getter reads its key and falls back to a
 * fixed default when nothing was saved. Each setter writes through apply, which queues the disk
 * write.
 */
package com.garnovex.gnssservice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 高斯通用记录对象
 */
public class GnssServicePrefs {

    /**
     * 本地时间
     */
    public final static String PREF_LOCAL_TIME = "pref_local_time";
    /**
     * Returned by getLocalTime until setLocalTime has stored a value.
     */
    private final static long DEFAULT_LOCAL_TIME = 0;

    /**
     * 型号
     */
    public final static String PREF_PRODUCT_NUMBER = "pref_product_number";
    private final static int DEFAULT_PRODUCT_NUMBER = 0X401;

    private static GnssServicePrefs instance = null;
    /**
     * Public, so callers can read or edit other keys in the same default preferences file.
     */
    public final SharedPreferences prefs;


    private GnssServicePrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Synchronized so that two threads racing on the first call still create only one instance;
     * the Context passed on later calls is ignored.
     */
    public static synchronized GnssServicePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new GnssServicePrefs(context);
        }
        return instance;
    }

    /**
     * 获取本地时间
     */
    public long getLocalTime() {
        return this.prefs.getLong(PREF_LOCAL_TIME, DEFAULT_LOCAL_TIME);
    }

    /**
     * 保存本地时间
     */
    public void setLocalTime(long localTime) {
        this.prefs.edit()
                .putLong(PREF_LOCAL_TIME, localTime)
                .apply();
    }

    /**
     * 获取型号
     */
    public int getProductNumber(){
        return this.prefs.getInt(PREF_PRODUCT_NUMBER, DEFAULT_PRODUCT_NUMBER);
    }

    /**
     * 保存型号
     */
    public void setProductNumber(int productNumber) {
        this.prefs.edit()
                .putInt(PREF_PRODUCT_NUMBER, productNumber)
                .apply();
    }
}
