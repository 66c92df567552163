/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public class ConfigParam {
    private int mType;
    private HeightFitMethod mHeightFitMethod;
    private double mLimitH;
    private double mLimitV;

    public ConfigParam() {}

    public int getType() { return mType; }
    public void setType(int v) { mType = v; }
    public HeightFitMethod getHeightFitMethod() { return mHeightFitMethod; }
    public void setHeightFitMethod(HeightFitMethod v) { mHeightFitMethod = v; }
    public double getLimitH() { return mLimitH; }
    public void setLimitH(double v) { mLimitH = v; }
    public double getLimitV() { return mLimitV; }
    public void setLimitV(double v) { mLimitV = v; }
}
