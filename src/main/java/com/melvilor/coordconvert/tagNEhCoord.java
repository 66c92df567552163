/*
 * Pairs a native pointer with an ownership flag. The public constructor allocates a struct and
 * owns it; the protected one wraps an existing pointer with whatever ownership it is given. delete
 * frees the struct only when owned and then clears the pointer, and finalize calls it as a
 * fallback. The short N/E/H accessors and set forward to the North/East/Height ones.
 */
package com.melvilor.coordconvert;

/**
 * Handle on a native struct; every field is read and written in native memory through the stored
 * pointer, so the Java object keeps no copy of the values.
 */
public class tagNEhCoord {
  protected tagNEhCoord(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagNEhCoord obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so a second delete or the later finalize
        // never frees the struct twice.
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagNEhCoord(swigCPtr);
      }
      // Cleared even for a struct this object does not own, so the handle stops referring to it.
      swigCPtr = 0;
    }
  }

  public double getNorth() {
    return coordinateconvertlibJNI.tagNEhCoord_North_get(swigCPtr, this);
  }

  public void setNorth(double value) {
    coordinateconvertlibJNI.tagNEhCoord_North_set(swigCPtr, this, value);
  }

  public double getEast() {
    return coordinateconvertlibJNI.tagNEhCoord_East_get(swigCPtr, this);
  }

  public void setEast(double value) {
    coordinateconvertlibJNI.tagNEhCoord_East_set(swigCPtr, this, value);
  }

  public double getHeight() {
    return coordinateconvertlibJNI.tagNEhCoord_Height_get(swigCPtr, this);
  }

  public void setHeight(double value) {
    coordinateconvertlibJNI.tagNEhCoord_Height_set(swigCPtr, this, value);
  }

  public double getN() {
    return getNorth();
  }

  public void setN(double value) {
    setNorth(value);
  }

  public double getE() {
    return getEast();
  }

  public void setE(double value) {
    setEast(value);
  }

  public double getH() {
    return getHeight();
  }

  public void setH(double value) {
    setHeight(value);
  }

  /**
   * Copies the three values of another coordinate.
   */
  public void set(tagNEhCoord other) {
    // Makes three separate native reads and writes, one per field, rather than one struct copy.
    setNorth(other.getNorth());
    setEast(other.getEast());
    setHeight(other.getHeight());
  }

  public tagNEhCoord() {
    this(coordinateconvertlibJNI.new_tagNEhCoord(), true);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;
}
