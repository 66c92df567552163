package com.melvilor.coordconvert;

import com.garnovex.core.transform.CoordinateReferenceSystem;

/** View of a CRS ellipsoid: name, semi-major axis and inverse flattening. */
public class tagEllipsoidParameter {
  private final CoordinateReferenceSystem.Ellipsoid ellipsoid;

  public tagEllipsoidParameter(CoordinateReferenceSystem.Ellipsoid ellipsoid) {
    this.ellipsoid = ellipsoid;
  }

  public String getName() {
    return ellipsoid.getName();
  }

  public double getSemiMajorAxis() {
    return ellipsoid.getA();
  }

  public double getInverseFlattening() {
    return ellipsoid.getF();
  }

  /** Inverse flattening 1/f (the reports' "1/f" row). */
  public double getFlattening() {
    return getInverseFlattening();
  }
}
