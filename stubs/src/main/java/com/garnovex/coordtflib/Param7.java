/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public class Param7 {
    private double mDx;
    private double mDy;
    private double mDz;
    private double mRx;
    private double mRy;
    private double mRz;
    private double mK;

    public Param7() {}

    public double getDx() { return mDx; }
    public void setDx(double v) { mDx = v; }
    public double getDy() { return mDy; }
    public void setDy(double v) { mDy = v; }
    public double getDz() { return mDz; }
    public void setDz(double v) { mDz = v; }
    public double getRx() { return mRx; }
    public void setRx(double v) { mRx = v; }
    public double getRy() { return mRy; }
    public void setRy(double v) { mRy = v; }
    public double getRz() { return mRz; }
    public void setRz(double v) { mRz = v; }
    public double getK() { return mK; }
    public void setK(double v) { mK = v; }
}
