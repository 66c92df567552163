package com.melvilor.device.location;

/**
 * Heading of the receiver's camera in the photo stake-out: the offset (degrees) added to the
 * receiver's heading, and the last deviation (degrees) of the target azimuth from it.
 */
public class CameraHeading {
    public static double offset = 0;
    public static double deviation = 0;
}
