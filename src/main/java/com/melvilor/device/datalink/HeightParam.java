package com.melvilor.device.datalink;

/** Antenna height of the data-link settings: the measured value and how it was measured. */
public class HeightParam {
    public double height = 0;
    public int method = 0;

    public void copyFrom(HeightParam other) {
        height = other.height;
        method = other.method;
    }
}
