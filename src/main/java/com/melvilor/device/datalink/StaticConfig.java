package com.melvilor.device.datalink;

/**
 * Static-collection settings sent to the receiver: point name, epoch interval (ms), cut-off angle,
 * PDOP limit, automatic recording, the antenna, and whether a collection is running.
 */
public class StaticConfig {
    public String pointName = "";
    public int interval = 1000;
    public int cutAngle = 10;
    public double pdop = 3.0;
    public boolean autoRecord = false;
    public boolean started = false;
    public final StaticSettings antenna = new StaticSettings();
}
