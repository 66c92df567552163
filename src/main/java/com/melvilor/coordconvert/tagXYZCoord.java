/*
 * Wraps a native X, Y, Z coordinate record held by the coordinateconvertlib JNI layer: the object
 * keeps its address and an ownership flag, each getter and setter reads or writes one field
 * through that address, and delete or finalize frees the record.
 */
package com.melvilor.coordconvert;

public class tagXYZCoord {
  protected tagXYZCoord(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagXYZCoord obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees the record only when owned, and clears the flag and address first, so a second call,
   * such as from finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagXYZCoord(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getX() {
    return coordinateconvertlibJNI.tagXYZCoord_X_get(swigCPtr, this);
  }

  public void setX(double value) {
    coordinateconvertlibJNI.tagXYZCoord_X_set(swigCPtr, this, value);
  }

  public double getY() {
    return coordinateconvertlibJNI.tagXYZCoord_Y_get(swigCPtr, this);
  }

  public void setY(double value) {
    coordinateconvertlibJNI.tagXYZCoord_Y_set(swigCPtr, this, value);
  }

  public double getZ() {
    return coordinateconvertlibJNI.tagXYZCoord_Z_get(swigCPtr, this);
  }

  public void setZ(double value) {
    coordinateconvertlibJNI.tagXYZCoord_Z_set(swigCPtr, this, value);
  }

  /**
   * Allocates a new record and owns it.
   */
  public tagXYZCoord() {
    this(coordinateconvertlibJNI.new_tagXYZCoord(), true);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;
}
