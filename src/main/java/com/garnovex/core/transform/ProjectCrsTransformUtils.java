/*
 * Wrappers around the shared EPSG:4326 to Proj.ProjectCrs transform that differ only in direction
 * (SRC2DST or DST2SRC) and in the coordinate kinds, XYZ, BLH or XYH, handed to it. Most edit the
 * caller's Coordinate in place. transformxyhToBLH instead writes into a copy or a supplied target
 * and leaves its input as given.
 */
package com.garnovex.core.transform;

import com.garnovex.coordtflib.SGCoordSysType;

import org.locationtech.jts.geom.Coordinate;

public class ProjectCrsTransformUtils {

    /**
     * Uses the transform's default path and changes coord itself.
     */
    public static Coordinate transform(Coordinate coord) {
        CoordinateTransform coordinateTransform = Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs);
        coordinateTransform.transform(coord);
        return coord;
    }

    public static Coordinate transformXYZToBLH(Coordinate coord) {
        // Runs DST2SRC, from the project side back toward EPSG:4326, turning XYZ into BLH.
        Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs).transform(CoordinateTransform.TransformMethod.DST2SRC, SGCoordSysType.SG_XYZ, SGCoordSysType.SG_BLH, coord);
        return coord;
    }

    public static Coordinate transformXYZToxyh(Coordinate coord) {
        Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs).transform(CoordinateTransform.TransformMethod.SRC2DST, SGCoordSysType.SG_XYZ, SGCoordSysType.SG_XYH, coord);
        return coord;
    }

    public static Coordinate transformxyhToBLH(Coordinate coord) {
        return transformxyhToBLH(coord,null);
    }

    public static Coordinate transformxyhToBLH(Coordinate coord,Coordinate retCoordinate) {
        Coordinate coordinate = retCoordinate;
        // With no target, a new Coordinate copied from coord receives the result. Otherwise
        // retCoordinate is overwritten, which lets callers reuse one object.
        if(coordinate==null) {
            coordinate = new Coordinate(coord);
        }
        else {
            coordinate.setX(coord.getX());
            coordinate.setY(coord.getY());
            coordinate.setZ(coord.getZ());
        }
        Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs).transform(CoordinateTransform.TransformMethod.DST2SRC, SGCoordSysType.SG_XYH, SGCoordSysType.SG_BLH, coordinate);
        return coordinate;
    }

    public static double[] transformBLHtoxyz(Coordinate coord) {
        CoordinateTransform coordinateTransform = Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs);
        coordinateTransform.transform(coord);
        double[] xyz = new double[3];
        xyz[0] = coord.getX();
        xyz[1] = coord.getY();
        xyz[2] = coord.getZ();
        return xyz;
    }

    public static void transformBLHtoxyz(Coordinate coord, double[] xyz) {
        CoordinateTransform coordinateTransform = Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs);
        coordinateTransform.transform(coord);
        // coord has already been transformed in place before this length check, so a short array
        // leaves xyz untouched but coord changed.
        if(xyz.length<3) {
            return;
        }

        xyz[0] = coord.getX();
        xyz[1] = coord.getY();
        xyz[2] = coord.getZ();
    }
}
