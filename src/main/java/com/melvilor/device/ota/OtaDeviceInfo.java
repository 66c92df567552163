package com.melvilor.device.ota;

/** What the receiver answers to the OTA start: the largest data packet it takes and its firmware version. */
public class OtaDeviceInfo {
    public int maxPacketSize = 0;
    public String firmwareVersion = "";
    /** The reply had the start code and its fields. */
    public boolean valid = false;
}
