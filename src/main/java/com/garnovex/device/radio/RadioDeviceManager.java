package com.garnovex.device.radio;

/**
 * Holds the app-wide external radio: the screens set its builder, connect it and configure it
 * through this one device.
 */
public class RadioDeviceManager {
    public static final GnssRadioServerDevice radioDevice = new GnssRadioServerDevice();
}
