/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

/** A seven-parameter datum shift (towgs84 sense: local to WGS84), its model and base point. */
public class Param7Handle {
    Param7 param = new Param7();
    Param7Mode mode = Param7Mode.BURSA;
    double x0, y0, z0;
}
