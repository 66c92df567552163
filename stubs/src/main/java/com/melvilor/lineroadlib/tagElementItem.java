package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) element-method row. Row 0 is
 * the start point (north, east, azimuth in degrees, mileage); each later row is one element:
 * a line, a circular arc or a spiral from startRadius to endRadius (0 = straight), of the given
 * length, turning right or left. Text form: type,north,east,azimuth,mileage,startRadius,endRadius,length,right.
 */
public class tagElementItem {
  public static final int TYPE_START = 0;
  public static final int TYPE_LINE = 1;
  public static final int TYPE_ARC = 2;
  public static final int TYPE_SPIRAL = 3;

  int type = TYPE_START;
  double north;
  double east;
  double azimuth;
  double mileage;
  double startRadius;
  double endRadius;
  double length;
  boolean right = true;

  public int getType() { return type; }
  public void setType(int value) { type = value; }
  public double getNorth() { return north; }
  public void setNorth(double value) { north = value; }
  public double getEast() { return east; }
  public void setEast(double value) { east = value; }
  public double getAzimuth() { return azimuth; }
  public void setAzimuth(double value) { azimuth = value; }
  public double getMileage() { return mileage; }
  public void setMileage(double value) { mileage = value; }
  public double getStartRadius() { return startRadius; }
  public void setStartRadius(double value) { startRadius = value; }
  public double getEndRadius() { return endRadius; }
  public void setEndRadius(double value) { endRadius = value; }
  public double getLength() { return length; }
  public void setLength(double value) { length = value; }
  public boolean isRight() { return right; }
  public void setRight(boolean value) { right = value; }

  void set(tagElementItem from) {
    fromString(from.toString());
  }

  @Override
  public String toString() {
    return ItemText.join(type, north, east, azimuth, mileage, startRadius, endRadius, length, right ? 1 : 0);
  }

  public void fromString(String text) {
    String[] f = ItemText.split(text, 9);
    type = (int) ItemText.number(f[0]);
    north = ItemText.number(f[1]);
    east = ItemText.number(f[2]);
    azimuth = ItemText.number(f[3]);
    mileage = ItemText.number(f[4]);
    startRadius = ItemText.number(f[5]);
    endRadius = ItemText.number(f[6]);
    length = ItemText.number(f[7]);
    right = ItemText.number(f[8]) != 0;
  }
}
