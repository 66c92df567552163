/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public enum Param7Mode {
    BURSA,
    STRICTBURSA,
    MINIMALISTBURSA;

    public final int swigValue() { return ordinal(); }

    public static Param7Mode swigToEnum(int swigValue) {
        Param7Mode[] v = values();
        if (swigValue >= 0 && swigValue < v.length) return v[swigValue];
        throw new IllegalArgumentException("No enum " + Param7Mode.class + " with value " + swigValue);
    }
}
