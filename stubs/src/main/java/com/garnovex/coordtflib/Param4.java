/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public class Param4 {
    private double mDx;
    private double mDy;
    private double mK;
    private double mR;

    public Param4() {}

    public double getDx() { return mDx; }
    public void setDx(double v) { mDx = v; }
    public double getDy() { return mDy; }
    public void setDy(double v) { mDy = v; }
    public double getK() { return mK; }
    public void setK(double v) { mK = v; }
    public double getR() { return mR; }
    public void setR(double v) { mR = v; }
}
