package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) stake-out result. It keeps the
 * current position, the target and the reference direction (the line or road direction at the
 * target, degrees clockwise from north) and derives what the screens read: deltas = target minus
 * current (Reverse = current minus target), horizontal distance and azimuth to the target, and the
 * deltas turned into the reference direction (forward along it, right across it).
 * Aliases of the callers: getN/E/H ≡ getTargetN/E/H, getTargetHeight ≡ getTargetH,
 * getNorthOffset ≡ getDeltaNorth, getEastOffset ≡ getDeltaEast, getHeading ≡ getDirectionAzimuth,
 * getForwardOffset ≡ getFrontDistance ≡ getDeltaForward, getRightOffset ≡ getSideDistance ≡ getDeltaRight.
 */
public class tagStakeResult {
  private String name = "";
  private String code = "";
  private double n;
  private double e;
  private double h;
  private double targetN;
  private double targetE;
  private double targetH;
  private double directionAzimuth;
  private double lineOffset;
  private double mileage;

  public void setName(String value) { name = value == null ? "" : value; }
  public void setCode(String value) { code = value == null ? "" : value; }

  public void setCurrent(double north, double east, double height) {
    n = north;
    e = east;
    h = height;
  }

  public void setTarget(double north, double east, double height) {
    targetN = north;
    targetE = east;
    targetH = height;
  }

  public void setDirectionAzimuth(double degrees) { directionAzimuth = degrees; }
  public void setLineOffset(double value) { lineOffset = value; }
  public void setMileage(double value) { mileage = value; }

  public String getName() { return name; }
  public String getCode() { return code; }
  public double getTargetN() { return targetN; }
  public double getTargetE() { return targetE; }
  public double getTargetH() { return targetH; }
  public double getTargetHeight() { return targetH; }
  public double getN() { return targetN; }
  public double getE() { return targetE; }
  public double getH() { return targetH; }
  public double getLineOffset() { return lineOffset; }
  public double getMileage() { return mileage; }
  public double getDirectionAzimuth() { return directionAzimuth; }
  public double getHeading() { return directionAzimuth; }

  public double getDeltaNorth() { return targetN - n; }
  public double getDeltaEast() { return targetE - e; }
  public double getDeltaHeight() { return targetH - h; }
  public double getNorthOffset() { return getDeltaNorth(); }
  public double getEastOffset() { return getDeltaEast(); }
  public double getReverseDeltaNorth() { return -getDeltaNorth(); }
  public double getReverseDeltaEast() { return -getDeltaEast(); }

  public double getDistance() { return Math.hypot(getDeltaNorth(), getDeltaEast()); }

  public double getAzimuth() {
    double azimuth = Math.toDegrees(Math.atan2(getDeltaEast(), getDeltaNorth()));
    return azimuth < 0 ? azimuth + 360.0 : azimuth;
  }

  public double getDeltaForward() {
    double a = Math.toRadians(directionAzimuth);
    return getDeltaNorth() * Math.cos(a) + getDeltaEast() * Math.sin(a);
  }

  public double getDeltaRight() {
    double a = Math.toRadians(directionAzimuth);
    return -getDeltaNorth() * Math.sin(a) + getDeltaEast() * Math.cos(a);
  }

  public double getForwardOffset() { return getDeltaForward(); }
  public double getFrontDistance() { return getDeltaForward(); }
  public double getRightOffset() { return getDeltaRight(); }
  public double getSideDistance() { return getDeltaRight(); }
}
