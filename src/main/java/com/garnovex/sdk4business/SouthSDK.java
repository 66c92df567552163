/*
 * Static entry points that hand Configs the Application, app id and event handler, and separately
 * the map and sounder start flags.
 */
package com.garnovex.sdk4business;

import android.app.Application;

import com.garnovex.sdk4business.config.Configs;

public class SouthSDK {
    public static void init(Application application, String appid, String eventHandler) {
        Configs.init(application, appid, eventHandler);
    }

    public static void initMap(boolean isStart) {
        Configs.initMapFlag(isStart);
    }

    public static void initSounder(boolean isStart) {
        Configs.initSounder(isStart);
    }


}
