/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

/** Height fitting or vertical adjustment terms. */
public class HeightFitHandle {
    FitParam param = new FitParam();
}
