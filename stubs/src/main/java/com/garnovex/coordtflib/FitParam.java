/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public class FitParam {
    private double mA0;
    private double mA1;
    private double mA2;
    private double mA3;
    private double mA4;
    private double mA5;
    private double mDx;
    private double mDy;

    public FitParam() {}

    public double getA0() { return mA0; }
    public void setA0(double v) { mA0 = v; }
    public double getA1() { return mA1; }
    public void setA1(double v) { mA1 = v; }
    public double getA2() { return mA2; }
    public void setA2(double v) { mA2 = v; }
    public double getA3() { return mA3; }
    public void setA3(double v) { mA3 = v; }
    public double getA4() { return mA4; }
    public void setA4(double v) { mA4 = v; }
    public double getA5() { return mA5; }
    public void setA5(double v) { mA5 = v; }
    public double getDx() { return mDx; }
    public void setDx(double v) { mDx = v; }
    public double getDy() { return mDy; }
    public void setDy(double v) { mDy = v; }
}
