package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) intersection-point row: the
 * point (north, east), the curve radius and the entry/exit spiral lengths there. The first row also
 * gives the start mileage. Text form: name,north,east,radius,spiralIn,spiralOut,mileage.
 */
public class tagIntersectItem {
  String name = "";
  double north;
  double east;
  double radius;
  double spiralIn;
  double spiralOut;
  double mileage;

  public String getName() { return name; }
  public void setName(String value) { name = value == null ? "" : value; }
  public double getNorth() { return north; }
  public void setNorth(double value) { north = value; }
  public double getEast() { return east; }
  public void setEast(double value) { east = value; }
  public double getRadius() { return radius; }
  public void setRadius(double value) { radius = value; }
  public double getSpiralIn() { return spiralIn; }
  public void setSpiralIn(double value) { spiralIn = value; }
  public double getSpiralOut() { return spiralOut; }
  public void setSpiralOut(double value) { spiralOut = value; }
  public double getMileage() { return mileage; }
  public void setMileage(double value) { mileage = value; }

  void set(tagIntersectItem from) {
    fromString(from.toString());
  }

  @Override
  public String toString() {
    return ItemText.join(name.replace(',', ' '), north, east, radius, spiralIn, spiralOut, mileage);
  }

  public void fromString(String text) {
    String[] f = ItemText.split(text, 7);
    name = f[0];
    north = ItemText.number(f[1]);
    east = ItemText.number(f[2]);
    radius = ItemText.number(f[3]);
    spiralIn = ItemText.number(f[4]);
    spiralOut = ItemText.number(f[5]);
    mileage = ItemText.number(f[6]);
  }
}
