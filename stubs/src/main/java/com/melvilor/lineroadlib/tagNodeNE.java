package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (libLineRoadLib, native, not available here) plane node:
 * north and east. Written from the survey screens' calls; getN ≡ getNorth, getE ≡ getEast.
 */
public class tagNodeNE {
  private double n;
  private double e;

  public tagNodeNE() {
  }

  public tagNodeNE(double n, double e) {
    this.n = n;
    this.e = e;
  }

  public double getN() { return n; }
  public double getE() { return e; }
  public double getNorth() { return n; }
  public double getEast() { return e; }
  public void setN(double value) { n = value; }
  public void setE(double value) { e = value; }
}
