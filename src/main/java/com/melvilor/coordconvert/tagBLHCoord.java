/*
 * A Java handle on a native latitude, longitude and height record, reached through the JNI
 * functions by a stored pointer. delete frees the native memory once, and only when this object
 * owns it; finalize calls delete as a fallback.
 */
package com.melvilor.coordconvert;

/**
 * Handle on a native struct; every field is read and written in native memory through the stored
 * pointer, so the Java object keeps no copy of the values.
 */
public class tagBLHCoord {
  protected tagBLHCoord(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null handle gives pointer 0.
   */
  protected static long getCPtr(tagBLHCoord obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and it clears the ownership flag before freeing and the pointer afterwards, so
   * an explicit call and finalize cannot free the same memory twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagBLHCoord(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getLatitude() {
    return coordinateconvertlibJNI.tagBLHCoord_Latitude_get(swigCPtr, this);
  }

  public void setLatitude(double value) {
    coordinateconvertlibJNI.tagBLHCoord_Latitude_set(swigCPtr, this, value);
  }

  public double getLongitude() {
    return coordinateconvertlibJNI.tagBLHCoord_Longitude_get(swigCPtr, this);
  }

  public void setLongitude(double value) {
    coordinateconvertlibJNI.tagBLHCoord_Longitude_set(swigCPtr, this, value);
  }

  public double getHeight() {
    return coordinateconvertlibJNI.tagBLHCoord_Height_get(swigCPtr, this);
  }

  public void setHeight(double value) {
    coordinateconvertlibJNI.tagBLHCoord_Height_set(swigCPtr, this, value);
  }

  public tagBLHCoord() {
    this(coordinateconvertlibJNI.new_tagBLHCoord(), true);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Another name for the height.
   */
  public double getAltitude() {
    return getHeight();
  }
}
