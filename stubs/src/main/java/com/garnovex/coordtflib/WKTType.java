/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public enum WKTType {
    WKT2_2015,
    WKT2_2015_SIMPLIFIED,
    WKT2_2019,
    WKT2_2019_SIMPLIFIED,
    WKT1_GDAL,
    WKT1_ESRI;

    public final int swigValue() { return ordinal(); }

    public static WKTType swigToEnum(int swigValue) {
        WKTType[] v = values();
        if (swigValue >= 0 && swigValue < v.length) return v[swigValue];
        throw new IllegalArgumentException("No enum " + WKTType.class + " with value " + swigValue);
    }
}
