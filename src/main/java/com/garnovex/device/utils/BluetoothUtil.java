package com.garnovex.device.utils;

public class BluetoothUtil {
    /**
     * Antenna height taken off the received heights; nothing sets one, so heights pass as received.
     */
    private static double antennaHigh = 0.0;

    public static double getAntennaHigh() {
        return antennaHigh;
    }
}
