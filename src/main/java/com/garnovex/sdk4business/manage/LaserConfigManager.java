/*
 * Lazily creates one process-wide manager with double-checked locking on a volatile field. It
 * caches a single LaserConfig parsed from the JSON stored in SPUtils' default store under
 * "LaserConfig". Callers change the returned object directly and then call saveConfig to persist
 * it.
 */
package com.garnovex.sdk4business.manage;

import com.blankj.utilcode.util.SPUtils;
import com.garnovex.sdk4business.config.LaserConfig;
import com.google.gson.Gson;

/**
 * 激光测量配置管理: the config is read once from the preferences and kept; edits reach storage
 * only through saveConfig.
 */
public class LaserConfigManager {
    private static final String KEY_LASER_CONFIG = "LaserConfig";
    private static volatile LaserConfigManager mInstance;
    private LaserConfig mConfig;

    public static LaserConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (LaserConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new LaserConfigManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Gson returns null for an empty string, so a first run falls through to new LaserConfig().
     * Malformed JSON throws, is caught and logged, and also ends in the defaults. Keys missing
     * from stored JSON keep their field initializer values.
     */
    public LaserConfig getConfig() {
        if (mConfig == null) {
            try {
                mConfig = new Gson().fromJson(SPUtils.getInstance().getString(KEY_LASER_CONFIG, ""), LaserConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mConfig == null) {
                mConfig = new LaserConfig();
            }
        }
        return mConfig;
    }

    public void saveConfig() {
        // Serializes the cached object, loading it first if needed. Calling this before any
        // getConfig therefore writes back what was already stored, or the defaults.
        SPUtils.getInstance().put(KEY_LASER_CONFIG, new Gson().toJson(getConfig()));
    }
}
