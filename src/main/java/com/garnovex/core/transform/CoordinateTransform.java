package com.garnovex.core.transform;

import com.garnovex.coordtflib.SGCoordSysType;

import org.locationtech.jts.geom.Coordinate;

/**
 * A transform between a source and a destination coordinate reference system. Coordinates are
 * changed in place; the int results are status codes (0 = OK).
 */
public interface CoordinateTransform {
    enum TransformMethod {
        SRC2SRC, SRC2DST, DST2SRC, DST2DST
    }

    void setSrcCrs(CoordinateReferenceSystem crs);

    void setDstCrs(CoordinateReferenceSystem crs);

    void setSrcPrj4(String proj4);

    void setDstProj4(String proj4);

    boolean applyCoordSystem();

    int transform(Coordinate coordinate);

    int transform(TransformMethod method, SGCoordSysType srcCoordType, SGCoordSysType dstCoordType, Coordinate coordinate);

    boolean valid();

    String getError(int error);
}
