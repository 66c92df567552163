/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public class ProjValue {
    private String mS;
    private double mF;
    private int mI;

    public ProjValue() {}

    public String getS() { return mS; }
    public void setS(String v) { mS = v; }
    public double getF() { return mF; }
    public void setF(double v) { mF = v; }
    public int getI() { return mI; }
    public void setI(int v) { mI = v; }
}
