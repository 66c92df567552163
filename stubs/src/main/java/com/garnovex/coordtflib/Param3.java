/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public class Param3 {
    private double mDx;
    private double mDy;
    private double mDh;

    public Param3() {}

    public double getDx() { return mDx; }
    public void setDx(double v) { mDx = v; }
    public double getDy() { return mDy; }
    public void setDy(double v) { mDy = v; }
    public double getDh() { return mDh; }
    public void setDh(double v) { mDh = v; }
}
