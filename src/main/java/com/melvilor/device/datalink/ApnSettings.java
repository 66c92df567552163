package com.melvilor.device.datalink;

/** Access point of the receiver's cellular modem; autoMode lets the receiver pick it itself. */
public class ApnSettings {
    public String apn = "";
    public String user = "";
    public String password = "";
    public boolean autoMode = false;

    public void copyFrom(ApnSettings other) {
        apn = other.apn;
        user = other.user;
        password = other.password;
        autoMode = other.autoMode;
    }
}
