/*
 * Static entry point that connects a host application to the GNSS service. onCreate stores the app
 * name, version and registration code in DecoderManageConfig, then initializes App and the RTK
 * device. Permission requests and initialization are delegated to GnssServiceUtils, and the bound
 * device is read back from it.
 */
package com.garnovex.gnssservice;

import android.app.Application;

import com.garnovex.app.App;
import com.garnovex.app.component.decoder.DecoderManageConfig;
import com.garnovex.device.DeviceManager;

@Deprecated
public class GnssServiceApi {
    /**
     * Holds a single callback, so registering another replaces the previous one.
     */
    public static GnssServiceApiCallback gnssServiceApiCallback;

    public static void onCreate(Application application, String name, String version, String code, String key, boolean isDebug) {
        DecoderManageConfig.setAppName(name);
        DecoderManageConfig.setAppVersion(version);
        DecoderManageConfig.setRegisterCode(code);
        App.onCreate(application, key, isDebug);
        DeviceManager.initRtkDevice(application, "");
    }

    public static void registerCallback(GnssServiceApiCallback callback) {
        gnssServiceApiCallback = callback;
    }

    public static void requestPermissionsAndInit() {
        GnssServiceUtils.requestPermissions(true);
    }

    public static void requestPermissionsAndInit(boolean start) {
        GnssServiceUtils.requestPermissions(true, start);
    }

    public interface GnssServiceApiCallback {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    public static IGnssDevice getGnssDevice() {
        return GnssServiceUtils.gnssDevice;
    }
}
