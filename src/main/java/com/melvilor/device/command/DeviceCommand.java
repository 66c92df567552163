package com.melvilor.device.command;

import android.hardware.Camera;
import android.os.Build;

/**
 * Device model that a connect request names. RTK receivers are reached over a link; the total
 * station pads (TYPE_MODEL_TPS_*) are the handheld itself. The static getters describe the
 * handheld the app runs on.
 */
public enum DeviceCommand {
    TYPE_UNKNOWN,
    TYPE_MODEL_TX_RTK_1,
    TYPE_MODEL_TERSUS_RTK,
    TYPE_MODEL_ZKZT_RTK,
    TYPE_MODEL_HI_TARGET_RTK_V200,
    TYPE_MODEL_HI_TARGET_RTK_V300,
    TYPE_MODEL_NMEA_FMI,
    TYPE_MODEL_NMEA_PIGO,
    TYPE_MODEL_HUASI_GDM,
    TYPE_MODEL_GZG_GNSS_1,
    TYPE_MODEL_GZG_GNSS_1P,
    TYPE_MODEL_GZG_GNSS_1J,
    TYPE_MODEL_GZG_GNSS_1JP,
    TYPE_MODEL_EMLID_FORA_FIX2,
    TYPE_MODEL_EMLID_REACH_RS_M,
    TYPE_MODEL_EMLID_REACH_RS2,
    TYPE_MODEL_EMLID_REACH_RS3,
    TYPE_MODEL_EMLID_REACH_RX,
    TYPE_MODEL_FGS_LITE,
    TYPE_MODEL_TPS_ALPHA_PAD,
    TYPE_MODEL_TPS_TX_PAD,
    TYPE_MODEL_TPS_FOIF_PAD,
    TYPE_MODEL_TPS_FOIF_PAD_AUTO,
    TYPE_MODEL_TPS_SOUTH_PAD,
    TYPE_MODEL_TPS_SOUTH_AUTO,
    TYPE_MODEL_TPS_RENTALIX_PAD,
    TYPE_MODEL_TPS_RENTALIX_PAD_1,
    TYPE_MODEL_TPS_RENTALIX_PAD_AUTO;

    public boolean needsConnection() {
        return this != TYPE_UNKNOWN && !isTps();
    }

    /** A total station pad model. */
    public boolean isTps() {
        return name().startsWith("TYPE_MODEL_TPS_");
    }

    /** Model name of the handheld, e.g. "CT2-B". */
    public static String getPdaModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceModel() {
        return getPdaModel();
    }

    public static String getTerminalModel() {
        return StringOrEmpty(Build.MANUFACTURER) + " " + getPdaModel();
    }

    public static String getDeviceSerial() {
        String serial;
        try {
            serial = Build.getSerial();
        } catch (SecurityException e) {
            serial = Build.UNKNOWN;
        }
        return StringOrEmpty(serial);
    }

    public static int getCameraCount() {
        try {
            return Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 0 when the handheld has no camera to use. */
    public static int getCameraState() {
        return getCameraCount() > 0 ? 1 : 0;
    }

    /** 1 on pads that show the instrument's own camera view; the handheld has none. */
    public static int getVisualMode() {
        return 0;
    }

    private static String StringOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
