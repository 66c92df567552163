/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public enum HeightFitMethod {
    HFM_AUTO,
    HFM_AVERAGE,
    HFM_PLANE,
    HFM_SURFACE,
    HFM_VERADJ;

    public final int swigValue() { return ordinal(); }

    public static HeightFitMethod swigToEnum(int swigValue) {
        HeightFitMethod[] v = values();
        if (swigValue >= 0 && swigValue < v.length) return v[swigValue];
        throw new IllegalArgumentException("No enum " + HeightFitMethod.class + " with value " + swigValue);
    }
}
