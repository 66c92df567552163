/*
 * Keeps one process-wide manager, created lazily with double-checked locking, for photogrammetry
 * survey options. The options are cached as a SurveyConfig read once from SPUtils under
 * "PhotogrammetrySurveyConfig". Changes made on the returned object reach storage only when
 * saveConfig runs.
 */
package com.garnovex.sdk4business.manage;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

/**
 * 摄影测量配置管理: the config is read once from the preferences and kept; edits reach storage
 * only through saveConfig.
 */
public class SurveyConfigManager {
    private static final String KEY_SURVEY_CONFIG = "PhotogrammetrySurveyConfig";
    private static volatile SurveyConfigManager mInstance;
    private SurveyConfig mConfig;

    /**
     * The class is static so Gson can build it without an outer instance. Its no-arg constructor
     * gives the defaults, upload off and both types 0, to any keys missing from stored JSON.
     */
    public static class SurveyConfig {
        private boolean autoUpload = false;  //拍照后自动上传
        private int autoSelectType = 0;      //自动选点方式
        /**
         * The setter accepts any int; only the 0 online / 1 offline meaning noted here is defined.
         */
        private int solveType = 0;           //解算方式 0: 在线 1: 离线

        public boolean isAutoUpload() {
            return autoUpload;
        }

        public void setAutoUpload(boolean autoUpload) {
            this.autoUpload = autoUpload;
        }

        public int getAutoSelectType() {
            return autoSelectType;
        }

        public void setAutoSelectType(int autoSelectType) {
            this.autoSelectType = autoSelectType;
        }

        public int getSolveType() {
            return solveType;
        }

        public void setSolveType(int solveType) {
            this.solveType = solveType;
        }
    }

    public static SurveyConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (SurveyConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new SurveyConfigManager();
                }
            }
        }
        return mInstance;
    }

    public SurveyConfig getConfig() {
        if (mConfig == null) {
            try {
                // Empty storage makes Gson return null, and malformed JSON throws and is caught;
                // either way the next check installs a default SurveyConfig.
                mConfig = new Gson().fromJson(SPUtils.getInstance().getString(KEY_SURVEY_CONFIG, ""), SurveyConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mConfig == null) {
                mConfig = new SurveyConfig();
            }
        }
        return mConfig;
    }

    public void saveConfig() {
        // This writes the cached instance as JSON under the same key getConfig reads, so a change
        // is lost if the process ends before this call.
        SPUtils.getInstance().put(KEY_SURVEY_CONFIG, new Gson().toJson(getConfig()));
    }
}
