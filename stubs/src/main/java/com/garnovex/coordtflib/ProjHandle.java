/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

/** An opaque PROJ object: the parsed definition. */
public class ProjHandle {
    final ProjDef def;

    ProjHandle(ProjDef def) {
        this.def = def;
    }
}
