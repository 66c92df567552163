/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public enum SGCoordSysType {
    SG_XYZ,
    SG_BLH,
    SG_XYH;

    public final int swigValue() { return ordinal(); }

    public static SGCoordSysType swigToEnum(int swigValue) {
        SGCoordSysType[] v = values();
        if (swigValue >= 0 && swigValue < v.length) return v[swigValue];
        throw new IllegalArgumentException("No enum " + SGCoordSysType.class + " with value " + swigValue);
    }
}
