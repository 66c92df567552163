package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) widening row: from this mileage on, the left and right half widths of the road.
 * Text form: mileage,leftWidth,rightWidth.
 */
public class tagSuperWidenItem {
  double mileage;
  double leftWidth;
  double rightWidth;

  public double getMileage() { return mileage; }
  public void setMileage(double value) { mileage = value; }
  public double getLeftWidth() { return leftWidth; }
  public void setLeftWidth(double value) { leftWidth = value; }
  public double getRightWidth() { return rightWidth; }
  public void setRightWidth(double value) { rightWidth = value; }

  @Override
  public String toString() {
    return ItemText.join(mileage, leftWidth, rightWidth);
  }

  public void fromString(String text) {
    String[] f = ItemText.split(text, 3);
    mileage = ItemText.number(f[0]);
    leftWidth = ItemText.number(f[1]);
    rightWidth = ItemText.number(f[2]);
  }
}
