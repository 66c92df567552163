/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public enum SGCoordTfMode {
    SG_SOUTHERN,
    SG_ORIGINAL;

    public final int swigValue() { return ordinal(); }

    public static SGCoordTfMode swigToEnum(int swigValue) {
        SGCoordTfMode[] v = values();
        if (swigValue >= 0 && swigValue < v.length) return v[swigValue];
        throw new IllegalArgumentException("No enum " + SGCoordTfMode.class + " with value " + swigValue);
    }
}
