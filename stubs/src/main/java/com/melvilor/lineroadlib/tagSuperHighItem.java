package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) superelevation row: from this mileage on, the left and right cross slopes (percent, negative falls away from the centerline).
 * Text form: mileage,leftSlope,rightSlope.
 */
public class tagSuperHighItem {
  double mileage;
  double leftSlope;
  double rightSlope;

  public double getMileage() { return mileage; }
  public void setMileage(double value) { mileage = value; }
  public double getLeftSlope() { return leftSlope; }
  public void setLeftSlope(double value) { leftSlope = value; }
  public double getRightSlope() { return rightSlope; }
  public void setRightSlope(double value) { rightSlope = value; }

  @Override
  public String toString() {
    return ItemText.join(mileage, leftSlope, rightSlope);
  }

  public void fromString(String text) {
    String[] f = ItemText.split(text, 3);
    mileage = ItemText.number(f[0]);
    leftSlope = ItemText.number(f[1]);
    rightSlope = ItemText.number(f[2]);
  }
}
