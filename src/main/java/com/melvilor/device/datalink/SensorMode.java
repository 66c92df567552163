package com.melvilor.device.datalink;

/** Sensor the receiver reports with: none, or the tilt sensor for tilt survey. */
public enum SensorMode {
    None, TiltSurvey
}
