package com.melvilor.coordconvert;

import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransform;
import com.garnovex.core.transform.Proj;

import org.locationtech.jts.geom.Coordinate;

/**
 * Converter for one coordinate system, run on the project's transform engine (Proj).
 */
public class CCoordinateConvert {
  private static final double STEP_DEG = 1e-4;
  private CoordinateReferenceSystem crs = new CoordinateReferenceSystem();

  public void setCoordinateSystem(tagCoordinateSystemParameter parameter) {
    crs = parameter.getCrs();
  }

  /**
   * Grid scale factor at a WGS84 point: the grid distance between the point and one a small step
   * east of it, over the length of that step along the parallel of the system's ellipsoid.
   */
  public double getScaleFactor(double latitude, double longitude, double height) {
    CoordinateTransform transform = Proj.getCoordinateTransform(Proj.EPSG_4326, crs);
    Coordinate p0 = new Coordinate(longitude, latitude, height);
    Coordinate p1 = new Coordinate(longitude + STEP_DEG, latitude, height);
    Coordinate b0 = new Coordinate(p0);
    if (transform.transform(p0) != 0 || transform.transform(p1) != 0
        || transform.transform(CoordinateTransform.TransformMethod.SRC2DST, SGCoordSysType.SG_BLH, SGCoordSysType.SG_BLH, b0) != 0)
      return 1;
    double a = crs.getEllipsoid().getA();
    double b = crs.getEllipsoid().getB();
    double e2 = (a * a - b * b) / (a * a);
    double phi = Math.toRadians(b0.getY());
    double n = a / Math.sqrt(1 - e2 * Math.sin(phi) * Math.sin(phi));
    double ground = n * Math.cos(phi) * Math.toRadians(STEP_DEG);
    return Math.hypot(p1.getX() - p0.getX(), p1.getY() - p0.getY()) / ground;
  }
}
