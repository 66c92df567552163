package com.melvilor.device.datalink;

/** Rover settings of the receiver: cut-off angle (degrees) and whether it records its RTK data. */
public class RoverConfig {
    public int cutAngle = 10;
    public boolean recordEnabled = false;
}
