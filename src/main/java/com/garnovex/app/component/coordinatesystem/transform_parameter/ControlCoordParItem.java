/*
 * Mutable record for one control point. It holds a name, known E/N/H coordinates, source B/L/H
 * values, flags for whether the plane and the height take part, and horizontal and vertical rms
 * values. GPSParameterReportActivity reads the flags and rms values to check each point against
 * the configured limits.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

/**
 * The class is package-private, so only classes in this package can use it.
 */
class ControlCoordParItem {
    private String Name;     //点号
    private double DKnownE;  //东
    private double DKnownN;  //北
    private double DKnownH;  //高程
    private double DSourceB;  //B
    private double DSourceL;  //L
    private double DSourceH;  //H
    /**
     * When false, the point's DHrms is neither checked against the horizontal limit nor listed in
     * the report dialog.
     */
    private boolean BUsePlane;   //平面是否参与计算
    /**
     * When false, the point's DVrms is neither checked against the vertical limit nor listed.
     */
    private boolean BUseHeight;  //高程是否参与计算
    /**
     * The report compares the absolute value of this field with getLimitH.
     */
    private double DHrms;    //水平中误差
    /**
     * The report compares the absolute value of this field with getLimitV.
     */
    private double DVrms;    //高程中误差

    public double getDHrms() {
        return DHrms;
    }

    public double getDKnownE() {
        return DKnownE;
    }

    public double getDKnownH() {
        return DKnownH;
    }

    public double getDKnownN() {
        return DKnownN;
    }

    public double getDSourceB() {
        return DSourceB;
    }

    public double getDSourceH() {
        return DSourceH;
    }

    public double getDSourceL() {
        return DSourceL;
    }

    public double getDVrms() {
        return DVrms;
    }

    public String getName() {
        return Name;
    }

    public boolean isBUseHeight() {
        return BUseHeight;
    }

    public boolean isBUsePlane() {
        return BUsePlane;
    }

    public void setBUseHeight(boolean BUseHeight) {
        this.BUseHeight = BUseHeight;
    }

    public void setBUsePlane(boolean BUsePlane) {
        this.BUsePlane = BUsePlane;
    }

    public void setDHrms(double DHrms) {
        this.DHrms = DHrms;
    }

    public void setDKnownE(double DKnownE) {
        this.DKnownE = DKnownE;
    }

    public void setDKnownH(double DKnownH) {
        this.DKnownH = DKnownH;
    }

    public void setDKnownN(double DKnownN) {
        this.DKnownN = DKnownN;
    }

    public void setDSourceB(double DSourceB) {
        this.DSourceB = DSourceB;
    }

    public void setDSourceH(double DSourceH) {
        this.DSourceH = DSourceH;
    }

    public void setDSourceL(double DSourceL) {
        this.DSourceL = DSourceL;
    }

    public void setDVrms(double DVrms) {
        this.DVrms = DVrms;
    }

    public void setName(String name) {
        Name = name;
    }
}
