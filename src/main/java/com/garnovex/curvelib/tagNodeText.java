/*
 * Wraps a native record of a north/east position and its text. Every getter and setter goes to
 * native memory through southCurveLibJNI, so the values live only on the native side.
 */
package com.garnovex.curvelib;

/**
 * A labelled plane node: the text shown at (north, east).
 */
public class tagNodeText {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected tagNodeText(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a missing node is passed on as address 0.
   */
  protected static long getCPtr(tagNodeText obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Runs on an explicit delete and from finalize. Ownership is dropped before the free, so the
   * record is released at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagNodeText(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setN(double value) {
    southCurveLibJNI.tagNodeText_N_set(swigCPtr, this, value);
  }

  public double getN() {
    return southCurveLibJNI.tagNodeText_N_get(swigCPtr, this);
  }

  public void setE(double value) {
    southCurveLibJNI.tagNodeText_E_set(swigCPtr, this, value);
  }

  public double getE() {
    return southCurveLibJNI.tagNodeText_E_get(swigCPtr, this);
  }

  public void setText(String value) {
    southCurveLibJNI.tagNodeText_Text_set(swigCPtr, this, value);
  }

  public String getText() {
    return southCurveLibJNI.tagNodeText_Text_get(swigCPtr, this);
  }

  public tagNodeText() {
    this(southCurveLibJNI.new_tagNodeText(), true);
  }

}
