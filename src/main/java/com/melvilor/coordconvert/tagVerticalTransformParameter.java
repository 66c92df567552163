package com.melvilor.coordconvert;

import com.garnovex.core.transform.CoordinateReferenceSystem;

/**
 * View of a CRS height transform: vertical adjustment (TGO) when that group is on, else the
 * height fit, named by the highest coefficient in use (constant, plane, surface).
 */
public class tagVerticalTransformParameter {
  private final CoordinateReferenceSystem crs;

  public tagVerticalTransformParameter(CoordinateReferenceSystem crs) {
    this.crs = crs;
  }

  public VerticalType getVerticalType() {
    if (crs.getVerBalanParm().isValid())
      return VerticalType.TYPE_VERTUCAL_TGO;
    CoordinateReferenceSystem.FitParam fit = crs.getFitParam();
    if (!fit.isValid())
      return VerticalType.TYPE_VERTUCAL_NULL;
    if (fit.getA3() != 0 || fit.getA4() != 0 || fit.getA5() != 0)
      return VerticalType.TYPE_VERTUCAL_SURFACE;
    if (fit.getA1() != 0 || fit.getA2() != 0)
      return VerticalType.TYPE_VERTUCAL_PLANE;
    return VerticalType.TYPE_VERTUCAL_FIX_HEIGHT;
  }

  public tagHeightFitParameter getHeightFitParameter() {
    return new tagHeightFitParameter(crs.getFitParam());
  }

  public tagVerticalBalancingParameter getBalancingParameter() {
    return new tagVerticalBalancingParameter(crs.getVerBalanParm());
  }

  public String getGeoidFile() {
    return crs.getGeoid().isValid() ? crs.getGeoid().getPath() : "";
  }

  // The exporters' names for the type and the parameter groups.
  public VerticalType getMode() {
    return getVerticalType();
  }

  public VerticalType getTransformType() {
    return getVerticalType();
  }

  public VerticalType getType() {
    return getVerticalType();
  }

  public tagVerticalBalancingParameter getBalancing() {
    return getBalancingParameter();
  }

  public tagVerticalBalancingParameter getVerticalBalancingParameter() {
    return getBalancingParameter();
  }

  public tagHeightFitParameter getHeightFit() {
    return getHeightFitParameter();
  }

  /** The geoid model's interpolation method (the CRS geoid group's method). */
  public int getGeoidMode() {
    return crs.getGeoid().getMethod();
  }
}
