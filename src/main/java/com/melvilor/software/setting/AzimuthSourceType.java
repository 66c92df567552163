package com.melvilor.software.setting;

/**
 * Where the heading of a tilt receiver comes from: the course over ground (the default), the
 * receiver's tilt heading, the tilt azimuth of the pole, or the camera (AR) azimuth.
 */
public enum AzimuthSourceType {
	TYPE_COURSE_AZIMUTH,
	TYPE_RTK_TILT_HEADING,
	TYPE_RTK_TILT_AZIMUTH,
	TYPE_AR_AZIMUTH
}
