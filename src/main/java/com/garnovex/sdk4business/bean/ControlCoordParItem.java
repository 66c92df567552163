/*
 * Holds one control-point record as plain mutable state: a name, the switches BUsePlane and
 * BUseHeight, source values DSourceL, DSourceB and DSourceH, known values DKnownN, DKnownE and
 * DKnownH, and the values DHrms and DVrms. Every getter and setter reads or writes its field
 * directly with no validation, so any double, NaN included, is stored exactly as given. Because
 * the class implements Serializable, Java serialization writes every field except distance.
 */
package com.garnovex.sdk4business.bean;

import java.io.Serializable;

public class ControlCoordParItem implements Serializable {
    /**
     * Null until setName is called, and getName hands it back unchanged, so callers reading the
     * name must allow for null.
     */
    private String Name;
    private boolean           BUsePlane;
    private boolean           BUseHeight;
    private double            DSourceL;
    private double            DSourceB;
    private double            DSourceH;
    private double            DKnownN;
    private double            DKnownE;
    private double            DKnownH;
    private double            DHrms;
    private double            DVrms;
    /**
     * Marked transient, so Java serialization skips it: an object read back from a stream has
     * distance 0.0 until setDistance is called, while the other eleven fields keep their
     * serialized values.
     */
    private transient double distance;

    public double getDHrms() {
        return this.DHrms;
    }

    public double getDKnownE() {
        return this.DKnownE;
    }

    public double getDKnownH() {
        return this.DKnownH;
    }

    public double getDKnownN() {
        return this.DKnownN;
    }

    public double getDSourceB() {
        return this.DSourceB;
    }

    public double getDSourceH() {
        return this.DSourceH;
    }

    public double getDSourceL() {
        return this.DSourceL;
    }

    public double getDVrms() {
        return this.DVrms;
    }

    public double getDistance() {
        return this.distance;
    }

    public String getName() {
        return this.Name;
    }

    public boolean isBUseHeight() {
        return this.BUseHeight;
    }

    public boolean isBUsePlane() {
        return this.BUsePlane;
    }

    public void setBUseHeight(final boolean bUseHeight) {
        this.BUseHeight = bUseHeight;
    }

    public void setBUsePlane(final boolean bUsePlane) {
        this.BUsePlane = bUsePlane;
    }

    public void setDHrms(final double dHrms) {
        this.DHrms = dHrms;
    }

    public void setDKnownE(final double dKnownE) {
        this.DKnownE = dKnownE;
    }

    public void setDKnownH(final double dKnownH) {
        this.DKnownH = dKnownH;
    }

    public void setDKnownN(final double dKnownN) {
        this.DKnownN = dKnownN;
    }

    public void setDSourceB(final double dSourceB) {
        this.DSourceB = dSourceB;
    }

    public void setDSourceH(final double dSourceH) {
        this.DSourceH = dSourceH;
    }

    public void setDSourceL(final double dSourceL) {
        this.DSourceL = dSourceL;
    }

    public void setDVrms(final double dVrms) {
        this.DVrms = dVrms;
    }

    public void setDistance(final double distance) {
        this.distance = distance;
    }

    public void setName(final String name) {
        this.Name = name;
    }

}
