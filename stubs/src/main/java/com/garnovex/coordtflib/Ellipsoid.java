/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public class Ellipsoid {
    private String mId;
    private String mName;
    private double mA;
    private double mB;

    public Ellipsoid() {}

    public String getId() { return mId; }
    public void setId(String v) { mId = v; }
    public String getName() { return mName; }
    public void setName(String v) { mName = v; }
    public double getA() { return mA; }
    public void setA(double v) { mA = v; }
    public double getB() { return mB; }
    public void setB(double v) { mB = v; }
}
