package com.melvilor.device.datalink;

import com.melvilor.coordconvert.tagBLHCoord;

/**
 * Base-station settings of the receiver: cut-off angle (degrees), PDOP limit, differential format,
 * how it starts (a single fix or the position it had last time, or at a typed position), whether
 * it waits for a manual start, and whether it records its RTK data.
 */
public class BaseStationConfig {
    public int cutAngle = 10;
    public double pdop = 3.0;
    public String diffType = "RTCM32";
    public StartMode startMode = StartMode.SINGLE;
    public final tagBLHCoord startPosition = new tagBLHCoord();
    public boolean manualStart = false;
    public boolean recordEnabled = false;

    public String getDiffTypeName() {
        return diffType;
    }
}
