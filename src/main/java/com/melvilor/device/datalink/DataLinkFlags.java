package com.melvilor.device.datalink;

/**
 * Wi-Fi hotspot the receiver joins for its network link (ssid, password). The static fields tell
 * what the connected receiver can do (capabilities: bit 0x2 = SIM or Wi-Fi selectable) and how
 * often its data-link commands are tried (retries).
 */
public class DataLinkFlags {
    public static int capabilities = 0;
    public static int retries = 3;

    public WifiMode mode = WifiMode.TYPE_NULL;
    public String ssid = "";
    public String password = "";

    public void copyFrom(DataLinkFlags other) {
        mode = other.mode;
        ssid = other.ssid;
        password = other.password;
    }
}
