/*
 * Wraps a native horizontal-transform parameter record holding DN, DE, Ca, Ck, an origin
 * orgN/orgE, a grid file name and a HorizontalType mode. Each accessor passes the stored pointer
 * to coordinateconvertlibJNI, parseString fills the record from text and toString renders it, so
 * no field is cached in Java. The public constructor allocates an owned record that delete or
 * finalize frees once, and the alias getters at the end forward to the native-named ones.
 */
package com.melvilor.coordconvert;

public class tagHorizontalTransformParameter {
  /**
   * Takes a pointer from elsewhere; with cMemoryOwn false, delete only zeroes it and leaves the
   * record alone.
   */
  protected tagHorizontalTransformParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagHorizontalTransformParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero pointer means the record is gone or was never held, so later calls skip both steps.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagHorizontalTransformParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getCa() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_Ca_get(swigCPtr, this);
  }

  public double getCk() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_Ck_get(swigCPtr, this);
  }

  public double getDE() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_DE_get(swigCPtr, this);
  }

  public double getDN() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_DN_get(swigCPtr, this);
  }

  public String getGridFile() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_gridFile_get(swigCPtr, this);
  }

  public HorizontalType getMode() {
    // Throws IllegalArgumentException via HorizontalType.fromValue when the native int matches no
    // constant.
    return HorizontalType.fromValue(coordinateconvertlibJNI.tagHorizontalTransformParameter_mode_get(swigCPtr, this));
  }

  public double getOrgE() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_orgE_get(swigCPtr, this);
  }

  public double getOrgN() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_orgN_get(swigCPtr, this);
  }

  public void parseString(String paramString) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_parseString(swigCPtr, this, paramString);
  }

  public void setCa(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_Ca_set(swigCPtr, this, value);
  }

  public void setCk(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_Ck_set(swigCPtr, this, value);
  }

  public void setDE(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_DE_set(swigCPtr, this, value);
  }

  public void setDN(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_DN_set(swigCPtr, this, value);
  }

  public void setGridFile(String value) {
    // The file name goes to native storage as given; this class does not check that the file
    // exists.
    coordinateconvertlibJNI.tagHorizontalTransformParameter_gridFile_set(swigCPtr, this, value);
  }

  public void setMode(HorizontalType value) {
    // Stores the enum's int; null throws NullPointerException before the native call.
    coordinateconvertlibJNI.tagHorizontalTransformParameter_mode_set(swigCPtr, this, value.getValue());
  }

  public void setOrgE(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_orgE_set(swigCPtr, this, value);
  }

  public void setOrgN(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_orgN_set(swigCPtr, this, value);
  }

  @Override
  public String toString() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_toString(swigCPtr, this);
  }

  public tagHorizontalTransformParameter() {
    // Allocates a fresh native record and marks it owned, so delete or finalize frees it.
    this(coordinateconvertlibJNI.new_tagHorizontalTransformParameter(), true);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;

  // The exporters' names for the mode, shifts, rotation, scale and origin.
  public HorizontalType getHorizontalType() {
    // Each alias re-reads the native field, so values set later through setDN, setCa or
    // parseString show up; the aliases have no setters of their own.
    return getMode();
  }
  public HorizontalType getTransformType() {
    return getMode();
  }
  public HorizontalType getType() {
    return getMode();
  }
  public double getNorth() {
    return getDN();
  }
  public double getEast() {
    return getDE();
  }
  public double getRotation() {
    return getCa();
  }
  public double getScale() {
    return getCk();
  }
  public double getOriginNorth() {
    return getOrgN();
  }
  public double getOriginEast() {
    return getOrgE();
  }
}
