package com.melvilor.coordconvert;

import com.garnovex.core.transform.CoordinateReferenceSystem;

/** View of a CRS correction group: the north, east and height shift added after the transform. */
public class tagCorrectParameter {
  private final CoordinateReferenceSystem.CorrectParam correct;

  public tagCorrectParameter(CoordinateReferenceSystem.CorrectParam correct) {
    this.correct = correct;
  }

  public boolean isEnabled() {
    return correct.isValid();
  }

  public double getNorth() {
    return correct.getDx();
  }

  public double getEast() {
    return correct.getDy();
  }

  public double getHeight() {
    return correct.getDh();
  }

  public boolean isValid() {
    return isEnabled();
  }
}
