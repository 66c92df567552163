/*
 * Wraps a native conversion-settings record through a long pointer: each getter and setter
 * forwards that pointer and this object to a coordinateconvertlibJNI call, converting mode fields
 * between the DatumType, HorizontalType and VerticalType enums and their ints. The public
 * constructor allocates the record and owns it; delete frees an owned record once and zeroes the
 * pointer, and finalize calls delete when the object is collected.
 */
package com.melvilor.coordconvert;

public class tagConvertCalculateParameter {
  /**
   * Wraps an existing native record; cMemoryOwn decides whether delete frees it, so a pointer
   * owned elsewhere is passed with false and is not freed here.
   */
  protected tagConvertCalculateParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers pass this record to native calls; null maps to pointer 0.
   */
  protected static long getCPtr(tagConvertCalculateParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the flag before the native delete and zeroing the pointer after make a second call,
    // or finalize after an explicit call, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagConvertCalculateParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getDLimitH() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_dLimitH_get(swigCPtr, this);
  }

  public double getDLimitV() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_dLimitV_get(swigCPtr, this);
  }

  public DatumType getDatumMode() {
    // The stored int goes through DatumType.fromValue, which throws IllegalArgumentException if no
    // constant carries it.
    return DatumType.fromValue(coordinateconvertlibJNI.tagConvertCalculateParameter_datumMode_get(swigCPtr, this));
  }

  public String getGeoidFile() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_geoidFile_get(swigCPtr, this);
  }

  public int getGeoidMode() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_geoidMode_get(swigCPtr, this);
  }

  public String getGridFile() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_gridFile_get(swigCPtr, this);
  }

  public HorizontalType getHorizontalMode() {
    return HorizontalType.fromValue(coordinateconvertlibJNI.tagConvertCalculateParameter_horizontalMode_get(swigCPtr, this));
  }

  public VerticalType getVerticalMode() {
    return VerticalType.fromValue(coordinateconvertlibJNI.tagConvertCalculateParameter_verticalMode_get(swigCPtr, this));
  }

  public void setDLimitH(double value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_dLimitH_set(swigCPtr, this, value);
  }

  public void setDLimitV(double value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_dLimitV_set(swigCPtr, this, value);
  }

  public void setDatumMode(DatumType value) {
    // A null value throws NullPointerException at getValue before any native call.
    coordinateconvertlibJNI.tagConvertCalculateParameter_datumMode_set(swigCPtr, this, value.getValue());
  }

  public void setGeoidFile(String value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_geoidFile_set(swigCPtr, this, value);
  }

  public void setGeoidMode(int value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_geoidMode_set(swigCPtr, this, value);
  }

  public void setGridFile(String value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_gridFile_set(swigCPtr, this, value);
  }

  public void setHorizontalMode(HorizontalType value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_horizontalMode_set(swigCPtr, this, value.getValue());
  }

  public void setVerticalMode(VerticalType value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_verticalMode_set(swigCPtr, this, value.getValue());
  }

  /**
   * Allocates a fresh native record and marks it owned, so delete or finalize frees it.
   */
  public tagConvertCalculateParameter() {
    this(coordinateconvertlibJNI.new_tagConvertCalculateParameter(), true);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;
}
