package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) coordinate-list row: a
 * centerline point and its mileage (the first row's mileage starts the road).
 * Text form: name,north,east,mileage.
 */
public class tagCoordinateItem {
  String name = "";
  double north;
  double east;
  double mileage;

  public String getName() { return name; }
  public void setName(String value) { name = value == null ? "" : value; }
  public double getNorth() { return north; }
  public void setNorth(double value) { north = value; }
  public double getEast() { return east; }
  public void setEast(double value) { east = value; }
  public double getMileage() { return mileage; }
  public void setMileage(double value) { mileage = value; }

  void set(tagCoordinateItem from) {
    fromString(from.toString());
  }

  @Override
  public String toString() {
    return ItemText.join(name.replace(',', ' '), north, east, mileage);
  }

  public void fromString(String text) {
    String[] f = ItemText.split(text, 4);
    name = f[0];
    north = ItemText.number(f[1]);
    east = ItemText.number(f[2]);
    mileage = ItemText.number(f[3]);
  }
}
