package com.melvilor.software.setting;

/**
 * The receiver's sensor output: none, or the inertial (INS) tilt solution.
 */
public enum SensorModeType {
	MODE_SENSOR_NULL,
	MODE_SENSOR_INS
}
