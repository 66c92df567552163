/*
 * Holds one access point's SSID, signal value and encryption flag as public fields, with
 * value-based equality.
 */
package com.garnovex.device.imp.gnss.content;

import java.util.Objects;

/**
 * One Wi-Fi access point seen by the receiver.
 */
public class WifiApPara {
    public String strSSID;
    public int nSignal;
    public boolean bEncryption;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WifiApPara that = (WifiApPara) o;
        // Equal only when all three fields match. Objects.equals lets two null SSIDs match.
        return nSignal == that.nSignal && bEncryption == that.bEncryption && Objects.equals(strSSID, that.strSSID);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal entries hash alike.
        return Objects.hash(strSSID, nSignal, bEncryption);
    }
}
