package com.melvilor.device.datalink;

/** How the antenna height is measured: the method id the receiver takes (ANTENNA.MEASUREMENT.METHOD). */
public class AntennaConfig {
    public int method = 0;

    public int getMethod() {
        return method;
    }
}
