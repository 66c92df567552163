/*
 * Extends the JTS Coordinate with a name label set alongside the ordinates; the name starts as an
 * empty string.
 */
package com.garnovex.sdk4business.bean;

import org.locationtech.jts.geom.Coordinate;

public class NCoordinate extends Coordinate {
    public String name = "";

    public NCoordinate(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public NCoordinate(double x, double y, double z, String name) {
        super(x, y, z);
        this.name = name;
    }

    public NCoordinate() {
        super();
    }

    public NCoordinate(Coordinate other, String name) {
        super(other);
        this.name = name;
    }

    /**
     * Uses the two-ordinate JTS constructor, so z is left as NaN.
     */
    public NCoordinate(double x, double y, String name) {
        super(x, y);
        this.name = name;
    }
}
