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
}
