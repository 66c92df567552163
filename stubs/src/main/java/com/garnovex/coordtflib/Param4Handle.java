/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

/** A plane four-parameter transform about a base point. */
public class Param4Handle {
    Param4 param = new Param4();
    double x0, y0;
}
