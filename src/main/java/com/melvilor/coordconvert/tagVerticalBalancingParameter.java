package com.melvilor.coordconvert;

import com.garnovex.core.transform.CoordinateReferenceSystem;

/** View of a CRS vertical adjustment: constant shift and north/east slopes about an origin. */
public class tagVerticalBalancingParameter {
  private final CoordinateReferenceSystem.VerBalanParm balancing;

  public tagVerticalBalancingParameter(CoordinateReferenceSystem.VerBalanParm balancing) {
    this.balancing = balancing;
  }

  public double getOrgN() {
    return balancing.getOrgN();
  }

  public double getOrgE() {
    return balancing.getOrgE();
  }

  public double getNorthSlope() {
    return balancing.getNorthSlope();
  }

  public double getEastSlope() {
    return balancing.getEastSlope();
  }

  public double getConstant() {
    return balancing.getH();
  }

  // The exporters' names for the constant shift, the slopes and the origin.
  public double getDh() {
    return getConstant();
  }

  public double getDH() {
    return getConstant();
  }

  public double getHeightOffset() {
    return getConstant();
  }

  public double getSlopeN() {
    return getNorthSlope();
  }

  public double getSlopeE() {
    return getEastSlope();
  }

  public double getOriginNorth() {
    return getOrgN();
  }

  public double getOriginEast() {
    return getOrgE();
  }
}
