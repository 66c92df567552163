package com.melvilor.device.command;

/** Whether the receiver reports its attitude (tilt sensor) in its #SIC data, as it last said. */
public class AttitudeSettings {
    public static boolean sicEnabled = false;
}
