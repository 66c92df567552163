/*
 * Wraps a native north/east pair: getN, setN, getE and setE work directly on native memory through
 * southCurveLibJNI. An instance created with ownership, as the public constructor does, frees that
 * memory on delete.
 */
package com.garnovex.curvelib;

/**
 * A plane node (north, east).
 */
public class tagNodeNE {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected tagNodeNE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagNodeNE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native free and zeroing swigCPtr make a second delete, or a
   * later finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagNodeNE(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setN(double value) {
    southCurveLibJNI.tagNodeNE_N_set(swigCPtr, this, value);
  }

  public double getN() {
    return southCurveLibJNI.tagNodeNE_N_get(swigCPtr, this);
  }

  public void setE(double value) {
    southCurveLibJNI.tagNodeNE_E_set(swigCPtr, this, value);
  }

  public double getE() {
    return southCurveLibJNI.tagNodeNE_E_get(swigCPtr, this);
  }

  public tagNodeNE() {
    this(southCurveLibJNI.new_tagNodeNE(), true);
  }

}
