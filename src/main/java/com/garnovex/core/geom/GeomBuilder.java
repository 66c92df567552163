package com.garnovex.core.geom;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

/** Collects points (x, y pairs) and builds a point, line string or polygon from them. */
public class GeomBuilder {
    private final GeometryFactory factory = Geom.factory;
    private final List<Coordinate> coordinates = new ArrayList<>();

    public GeomBuilder point(double x, double y) {
        coordinates.add(new Coordinate(x, y));
        return this;
    }

    /** Reads the values as x, y pairs; an odd last value is ignored. */
    public GeomBuilder points(double... xy) {
        for (int i = 0; i + 1 < xy.length; i += 2) {
            point(xy[i], xy[i + 1]);
        }
        return this;
    }

    public Point toPoint() {
        return factory.createPoint(coordinates.isEmpty() ? null : coordinates.get(coordinates.size() - 1));
    }

    public LineString toLineString() {
        return factory.createLineString(coordinates.toArray(new Coordinate[0]));
    }

    /** Closes the ring when the last point is not the first. */
    public Polygon toPolygon() {
        List<Coordinate> ring = new ArrayList<>(coordinates);
        if (!ring.isEmpty() && !ring.get(0).equals2D(ring.get(ring.size() - 1))) {
            ring.add(new Coordinate(ring.get(0)));
        }
        return factory.createPolygon(ring.toArray(new Coordinate[0]));
    }
}
