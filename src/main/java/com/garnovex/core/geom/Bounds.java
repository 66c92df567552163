/*
 * Immutable rectangle whose constructor sorts each axis pair, so callers may pass corners in any
 * order; equality and hash use the four exact values.
 */
package com.garnovex.core.geom;

import java.util.Objects;

/** An axis-aligned rectangle. The constructor takes (minX, maxX, minY, maxY). */
public class Bounds {
    private final double minX, maxX, minY, maxY;

    public Bounds() {
        // The default is a zero-size rectangle at the origin.
        this(0, 0, 0, 0);
    }

    public Bounds(double x1, double x2, double y1, double y2) {
        // Example: Bounds(5, 1, 2, 8) gives minX 1, maxX 5, minY 2, maxY 8.
        this.minX = Math.min(x1, x2);
        this.maxX = Math.max(x1, x2);
        this.minY = Math.min(y1, y2);
        this.maxY = Math.max(y1, y2);
    }

    public double getMinX() { return minX; }
    public double getMaxX() { return maxX; }
    public double getMinY() { return minY; }
    public double getMaxY() { return maxY; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Bounds)) return false;
        Bounds b = (Bounds) o;
        return minX == b.minX && maxX == b.maxX && minY == b.minY && maxY == b.maxY;
    }

    @Override
    public int hashCode() {
        return Objects.hash(minX, maxX, minY, maxY);
    }
}
