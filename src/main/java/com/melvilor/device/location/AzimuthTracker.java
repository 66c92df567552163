package com.melvilor.device.location;

import com.melvilor.coordconvert.tagNEhCoord;

/**
 * Azimuths for the heading display: the course azimuth (degrees from north, clockwise) of the
 * receiver's movement, taken between the last position and the one before it that lies at least
 * MIN_DISTANCE metres away, and the handheld's own azimuth in the camera stake-out
 * (DeviceOrientation). reset forgets the track.
 */
public class AzimuthTracker {
    private static final double MIN_DISTANCE = 0.5;

    private boolean hasAnchor = false;
    private double anchorNorth = 0;
    private double anchorEast = 0;
    private double courseAzimuth = 0;

    public void reset() {
        hasAnchor = false;
        courseAzimuth = 0;
    }

    /** A new position (grid north, east in metres). */
    public void addPosition(tagNEhCoord neh) {
        double north = neh.getNorth();
        double east = neh.getEast();
        if (!hasAnchor) {
            anchorNorth = north;
            anchorEast = east;
            hasAnchor = true;
            return;
        }
        double dN = north - anchorNorth;
        double dE = east - anchorEast;
        if (Math.hypot(dN, dE) < MIN_DISTANCE)
            return;
        double azimuth = Math.toDegrees(Math.atan2(dE, dN));
        courseAzimuth = azimuth < 0 ? azimuth + 360.0 : azimuth;
        anchorNorth = north;
        anchorEast = east;
    }

    public double getCourseAzimuth() {
        return courseAzimuth;
    }

    public double getArAzimuth() {
        return DeviceOrientation.azimuth;
    }
}
