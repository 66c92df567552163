package com.melvilor.device.setting;

/**
 * State of the receiver's laser range finder: whether laser mode is on, whether the laser is
 * powered, and where its spot lies in the camera picture (pixels) and the picture's size.
 */
public class LaserSettings {
    public static boolean enabled = false;
    public static boolean laserPowerOn = false;
    public static int pointX = 0;
    public static int pointY = 0;
    public static int pixelWidth = 0;
    public static int pixelHeight = 0;
}
