/*
 * Holds the app name, version, register code and function number in static fields shared by the
 * whole process, with plain getters and setters. Nothing checks the values; unset strings read as
 * null and the number as 0.
 */
package com.garnovex.app.component.decoder;

public class DecoderManageConfig {
    private static String appName;
    private static String appVersion;
    private static String registerCode;
    private static int functionNum;

    public static String getAppName() {
        return appName;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static int getFunctionNum() {
        return functionNum;
    }

    public static String getRegisterCode() {
        return registerCode;
    }

    public static void setAppName(String appName) {
        DecoderManageConfig.appName = appName;
    }

    public static void setAppVersion(String appVersion) {
        DecoderManageConfig.appVersion = appVersion;
    }

    public static void setFunctionNum(int functionNum) {
        DecoderManageConfig.functionNum = functionNum;
    }

    public static void setRegisterCode(String registerCode) {
        DecoderManageConfig.registerCode = registerCode;
    }
}
