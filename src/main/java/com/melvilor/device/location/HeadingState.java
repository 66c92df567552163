package com.melvilor.device.location;

/**
 * Heading of the camera stake-out: the declination (degrees) added to the magnetic heading and the
 * last difference (degrees) of the target azimuth from the heading.
 */
public class HeadingState {
    public static double headingDeclination = 0;
    public static double headingDelta = 0;
}
