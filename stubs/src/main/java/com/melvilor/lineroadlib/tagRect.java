package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) plane rectangle. The callers
 * use two spellings: MinN ≡ MinNorth, MaxN ≡ MaxNorth, MinE ≡ MinEast, MaxE ≡ MaxEast.
 */
public class tagRect {
  private double minN;
  private double maxN;
  private double minE;
  private double maxE;

  public double getMinN() { return minN; }
  public double getMaxN() { return maxN; }
  public double getMinE() { return minE; }
  public double getMaxE() { return maxE; }
  public void setMinN(double value) { minN = value; }
  public void setMaxN(double value) { maxN = value; }
  public void setMinE(double value) { minE = value; }
  public void setMaxE(double value) { maxE = value; }

  public double getMinNorth() { return minN; }
  public double getMaxNorth() { return maxN; }
  public double getMinEast() { return minE; }
  public double getMaxEast() { return maxE; }
  public void setMinNorth(double value) { minN = value; }
  public void setMaxNorth(double value) { maxN = value; }
  public void setMinEast(double value) { minE = value; }
  public void setMaxEast(double value) { maxE = value; }
}
