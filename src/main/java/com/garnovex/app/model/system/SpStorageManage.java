/*
 * Keeps a single lazily created wrapper around one private shared-preferences file, which stores
 * and reads string and int values by key. getInstance builds it on first use from AppInfo.app, so
 * that field must already be set.
 */
package com.garnovex.app.model.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnovex.component.AppInfo;

/**
 * Key-value store of the last used settings, kept in the app's shared preferences.
 */
public class SpStorageManage {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SpStorageManage instance;
    private final SharedPreferences preferences;

    private SpStorageManage() {
        preferences = AppInfo.app.getSharedPreferences("sthlib_storage", Context.MODE_PRIVATE);
    }

    public static SpStorageManage getInstance() {
        if (instance == null) {
            synchronized (SpStorageManage.class) {
                if (instance == null) {
                    instance = new SpStorageManage();
                }
            }
        }
        return instance;
    }

    public void putEncode(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // returning no result.
        preferences.edit().putString(key, value).apply();
    }

    public void putEncode(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * "" when the key was never stored.
     */
    public String getDecodeString(String key) {
        return getDecodeString(key, "");
    }

    public String getDecodeString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getDecodeInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
