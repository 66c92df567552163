package com.melvilor.coordconvert;

import com.garnovex.core.transform.CoordinateReferenceSystem;

/**
 * View of a CRS height fit: dH = A0 + A1·dN + A2·dE + A3·dN² + A4·dE² + A5·dN·dE about (N0, E0).
 */
public class tagHeightFitParameter {
  private final CoordinateReferenceSystem.FitParam fit;

  public tagHeightFitParameter(CoordinateReferenceSystem.FitParam fit) {
    this.fit = fit;
  }

  public double getA0() {
    return fit.getA0();
  }

  public double getA1() {
    return fit.getA1();
  }

  public double getA2() {
    return fit.getA2();
  }

  public double getA3() {
    return fit.getA3();
  }

  public double getA4() {
    return fit.getA4();
  }

  public double getA5() {
    return fit.getA5();
  }

  public double getN0() {
    return fit.getX0();
  }

  public double getE0() {
    return fit.getY0();
  }

  /** See tagProjectParameter.getMode(): the project CRS keeps no file mode, so 0. */
  public int getMode() {
    return 0;
  }
}
