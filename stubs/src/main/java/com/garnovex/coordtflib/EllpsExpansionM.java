/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public enum EllpsExpansionM {
    EEM_MS,
    EEM_AB,
    EEM_MEAN_RADIUS,
    EEM_PRIME_VERTICAL;

    public final int swigValue() { return ordinal(); }

    public static EllpsExpansionM swigToEnum(int swigValue) {
        EllpsExpansionM[] v = values();
        if (swigValue >= 0 && swigValue < v.length) return v[swigValue];
        throw new IllegalArgumentException("No enum " + EllpsExpansionM.class + " with value " + swigValue);
    }
}
