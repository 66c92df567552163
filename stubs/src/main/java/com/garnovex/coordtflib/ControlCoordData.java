/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public class ControlCoordData {
    private double mB;
    private double mL;
    private double mGeodeticH;
    private double mX;
    private double mY;
    private double mNormalH;
    private boolean mUseH;
    private boolean mUseV;
    private double mHRms;
    private double mVRms;

    public ControlCoordData() {}

    public double getB() { return mB; }
    public void setB(double v) { mB = v; }
    public double getL() { return mL; }
    public void setL(double v) { mL = v; }
    public double getGeodeticH() { return mGeodeticH; }
    public void setGeodeticH(double v) { mGeodeticH = v; }
    public double getX() { return mX; }
    public void setX(double v) { mX = v; }
    public double getY() { return mY; }
    public void setY(double v) { mY = v; }
    public double getNormalH() { return mNormalH; }
    public void setNormalH(double v) { mNormalH = v; }
    public boolean isUseH() { return mUseH; }
    public void setUseH(boolean v) { mUseH = v; }
    public boolean isUseV() { return mUseV; }
    public void setUseV(boolean v) { mUseV = v; }
    public double getHRms() { return mHRms; }
    public void setHRms(double v) { mHRms = v; }
    public double getVRms() { return mVRms; }
    public void setVRms(double v) { mVRms = v; }
}
