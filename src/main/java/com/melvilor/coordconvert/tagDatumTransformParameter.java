/*
 * Wraps a native datum-transform parameter record holding DX, DY, DZ, RX, RY, RZ, a scale K, an
 * origin X0/Y0/Z0 and a DatumType mode. Each accessor forwards the stored pointer to
 * coordinateconvertlibJNI, so values live only on the native side; parseString fills the record
 * from text and toString renders it natively. The public constructor allocates and owns a record,
 * which delete or finalize frees once, and the alias getters at the end forward to the
 * native-named ones.
 */
package com.melvilor.coordconvert;

public class tagDatumTransformParameter {
  /**
   * Takes a pointer from elsewhere; with cMemoryOwn false, delete only zeroes it and leaves the
   * record alone.
   */
  protected tagDatumTransformParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagDatumTransformParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two threads, such as a caller and the finalizer, cannot both pass the
   * ownership check and free the record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagDatumTransformParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getDX() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_DX_get(swigCPtr, this);
  }

  public double getDY() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_DY_get(swigCPtr, this);
  }

  public double getDZ() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_DZ_get(swigCPtr, this);
  }

  public double getK() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_K_get(swigCPtr, this);
  }

  public DatumType getMode() {
    // Throws IllegalArgumentException from DatumType.fromValue if the native mode holds an int no
    // constant has.
    return DatumType.fromValue(coordinateconvertlibJNI.tagDatumTransformParameter_mode_get(swigCPtr, this));
  }

  public double getRX() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_RX_get(swigCPtr, this);
  }

  public double getRY() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_RY_get(swigCPtr, this);
  }

  public double getRZ() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_RZ_get(swigCPtr, this);
  }

  public double getX0() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_X0_get(swigCPtr, this);
  }

  public double getY0() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_Y0_get(swigCPtr, this);
  }

  public double getZ0() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_Z0_get(swigCPtr, this);
  }

  /**
   * Fills the record natively from the given text; this wrapper does no checking or splitting of
   * its own.
   */
  public void parseString(String paramString) {
    coordinateconvertlibJNI.tagDatumTransformParameter_parseString(swigCPtr, this, paramString);
  }

  public void setDX(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_DX_set(swigCPtr, this, value);
  }

  public void setDY(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_DY_set(swigCPtr, this, value);
  }

  public void setDZ(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_DZ_set(swigCPtr, this, value);
  }

  public void setK(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_K_set(swigCPtr, this, value);
  }

  public void setMode(DatumType value) {
    // Stores the enum's int; null throws NullPointerException before the native call.
    coordinateconvertlibJNI.tagDatumTransformParameter_mode_set(swigCPtr, this, value.getValue());
  }

  public void setRX(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_RX_set(swigCPtr, this, value);
  }

  @Override
  public String toString() {
    // Builds the text natively from the current fields, since this class keeps no state beyond the
    // pointer.
    return coordinateconvertlibJNI.tagDatumTransformParameter_toString(swigCPtr, this);
  }

  public void setRY(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_RY_set(swigCPtr, this, value);
  }

  public void setRZ(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_RZ_set(swigCPtr, this, value);
  }

  public void setX0(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_X0_set(swigCPtr, this, value);
  }

  public void setY0(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_Y0_set(swigCPtr, this, value);
  }

  public void setZ0(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_Z0_set(swigCPtr, this, value);
  }

  public tagDatumTransformParameter() {
    this(coordinateconvertlibJNI.new_tagDatumTransformParameter(), true);
  }

  /**
   * Address of the native record; 0 after delete or when constructed with 0.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  // The exporters' names for the mode, shifts, rotations and scale.
  public DatumType getDatumType() {
    // Each alias calls the native getter again, so it reflects later setter or parseString
    // changes; getScale reads K, and no alias has a matching setter.
    return getMode();
  }
  public DatumType getTransformType() {
    return getMode();
  }
  public DatumType getType() {
    return getMode();
  }
  public double getDx() {
    return getDX();
  }
  public double getDy() {
    return getDY();
  }
  public double getDz() {
    return getDZ();
  }
  public double getRx() {
    return getRX();
  }
  public double getRy() {
    return getRY();
  }
  public double getRz() {
    return getRZ();
  }
  public double getScale() {
    return getK();
  }
}
