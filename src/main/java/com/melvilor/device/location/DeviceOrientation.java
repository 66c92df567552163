package com.melvilor.device.location;

/** Azimuth (degrees) of the handheld as its sensors last gave it in the camera stake-out. */
public class DeviceOrientation {
    public static double azimuth = 0;
}
