package com.melvilor.device.location;

import com.melvilor.coordconvert.tagBLHCoord;

/**
 * Position of the receiver at the time a measuring device (see command.DeviceManager) sends a
 * reading, and the horizontal correction (x, y in metres) the receiver applies to it; a correction
 * of 0, 0 means none.
 */
public class DeviceLocation {
    private static DeviceLocation instance;

    private final tagBLHCoord currentPosition = new tagBLHCoord();
    private double correctionX = 0;
    private double correctionY = 0;

    public static synchronized DeviceLocation getInstance() {
        if (instance == null) {
            instance = new DeviceLocation();
        }
        return instance;
    }

    public tagBLHCoord getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(double latitude, double longitude, double height) {
        currentPosition.setLatitude(latitude);
        currentPosition.setLongitude(longitude);
        currentPosition.setHeight(height);
    }

    public double getCorrectionX() {
        return correctionX;
    }

    public double getCorrectionY() {
        return correctionY;
    }

    public void setCorrection(double x, double y) {
        correctionX = x;
        correctionY = y;
    }
}
