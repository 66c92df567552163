/*
 * A stakeout result that overrides the parent's distance, azimuth, name and delta getters so that
 * each returns a field kept in this class, filled by the matching setter.
 */
package com.garnovex.sdk4business.bean;

import com.garnovex.curvelib.tagStakeResult;

public class PointSettingOutResult extends tagStakeResult {
    private double dN;
    private double dE;
    private double dH;
    private double distance;
    private double Azimuth;
    /**
     * Starts empty, so getName returns an empty string rather than null on a fresh object.
     */
    private String name="";

    /**
     * setdN, setdE and setdH are the only writers of the values that getDetalN, getDetalE and
     * getDetalH return; all three start at 0.0.
     */
    public void setdN(double dN) {
        this.dN = dN;
    }

    public void setdE(double dE) {
        this.dE = dE;
    }

    public void setdH(double dH) {
        this.dH = dH;
    }


    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public double getAzimuth() {
        return Azimuth;
    }

    @Override
    public void setAzimuth(double azimuth) {
        Azimuth = azimuth;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }


    @Override
    public double getDetalN() {
        return this.dN;
    }

    @Override
    public double getDetalE() {
        return this.dE;
    }

    @Override
    public double getDetalH() {
        return this.dH;
    }
}
