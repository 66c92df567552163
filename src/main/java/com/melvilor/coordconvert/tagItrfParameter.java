package com.melvilor.coordconvert;

/**
 * ITRF frame change with station velocities. The project's CRS model carries no frame change, so
 * a system read from it has type TYPE_ITRF_NULL and no velocities.
 */
public class tagItrfParameter {
  private ItrfType itrfType = ItrfType.TYPE_ITRF_NULL;
  private double epoch;
  private double vx, vy, vz;

  public ItrfType getItrfType() {
    return itrfType;
  }

  public double getEpoch() {
    return epoch;
  }

  public boolean isVelocityEnabled() {
    return vx != 0 || vy != 0 || vz != 0;
  }

  public double getVx() {
    return vx;
  }

  public double getVy() {
    return vy;
  }

  public double getVz() {
    return vz;
  }

  // The exporters' names for the frame and the velocities.
  public ItrfType getType() {
    return itrfType;
  }

  public boolean hasVelocity() {
    return isVelocityEnabled();
  }

  public boolean isVelocity() {
    return isVelocityEnabled();
  }

  public double getVelocityX() {
    return vx;
  }

  public double getVelocityY() {
    return vy;
  }

  public double getVelocityZ() {
    return vz;
  }
}
