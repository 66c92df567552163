package com.melvilor.device.datalink;

import app.survey.device.datalink.AntennaMethod;
import common.core.device.antenna.AntennaInfo;

/**
 * Antenna of a static collection: how its height was measured and the measured height (m).
 * getHeightTotal gives the height to the phase centre with the antenna's height offset (none
 * without an antenna).
 */
public class StaticSettings {
    private final AntennaConfig antenna = new AntennaConfig();
    private double height = 0;

    public AntennaConfig getAntenna() {
        return antenna;
    }

    public void setMethod(AntennaMethod method) {
        antenna.method = method.getValue();
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getHeightTotal(AntennaInfo info) {
        return info == null ? height : height + info.heightOffset;
    }
}
