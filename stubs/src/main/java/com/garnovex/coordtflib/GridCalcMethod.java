/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public enum GridCalcMethod {
    GCM_BILINEAR,
    GCM_BICUBIC,
    GCM_NEAREST;

    public final int swigValue() { return ordinal(); }

    public static GridCalcMethod swigToEnum(int swigValue) {
        GridCalcMethod[] v = values();
        if (swigValue >= 0 && swigValue < v.length) return v[swigValue];
        throw new IllegalArgumentException("No enum " + GridCalcMethod.class + " with value " + swigValue);
    }
}
