package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) side-slope row: one step of
 * the fill or cut slope beyond the road edge, as a slope ratio 1:m and the step's height, followed by
 * a berm of the given width. Text form: ratio,height,bermWidth.
 */
public class tagSlopeCrossSectionItem {
  double ratio;
  double height;
  double bermWidth;

  public double getRatio() { return ratio; }
  public void setRatio(double value) { ratio = value; }
  public double getHeight() { return height; }
  public void setHeight(double value) { height = value; }
  public double getBermWidth() { return bermWidth; }
  public void setBermWidth(double value) { bermWidth = value; }

  void set(tagSlopeCrossSectionItem from) {
    fromString(from.toString());
  }

  @Override
  public String toString() {
    return ItemText.join(ratio, height, bermWidth);
  }

  public void fromString(String text) {
    String[] f = ItemText.split(text, 3);
    ratio = ItemText.number(f[0]);
    height = ItemText.number(f[1]);
    bermWidth = ItemText.number(f[2]);
  }
}
