/*
 * Wraps one native node record. Each get and set pair reads or writes a single field (name, code,
 * N, E, Z or mileage) straight in native memory through southCurveLibJNI, so the Java object
 * stores only the address and an ownership flag. The public constructor allocates a record it
 * owns, and the protected one wraps an existing address with the ownership given.
 */
package com.garnovex.curvelib;

/**
 * A stake-out node (point) of a curve point file: name, code, grid coordinates and mileage.
 */
public class tagCurveNode {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected tagCurveNode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null node maps to address 0 when passed to native calls.
   */
  protected static long getCPtr(tagCurveNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees native memory only when owned and clears the flag first. swigCPtr then stays 0, so
   * delete and finalize can both run without freeing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagCurveNode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    southCurveLibJNI.tagCurveNode_Name_set(swigCPtr, this, value);
  }

  public String getName() {
    return southCurveLibJNI.tagCurveNode_Name_get(swigCPtr, this);
  }

  public void setCode(String value) {
    southCurveLibJNI.tagCurveNode_Code_set(swigCPtr, this, value);
  }

  public String getCode() {
    return southCurveLibJNI.tagCurveNode_Code_get(swigCPtr, this);
  }

  public void setN(double value) {
    southCurveLibJNI.tagCurveNode_N_set(swigCPtr, this, value);
  }

  public double getN() {
    return southCurveLibJNI.tagCurveNode_N_get(swigCPtr, this);
  }

  public void setE(double value) {
    southCurveLibJNI.tagCurveNode_E_set(swigCPtr, this, value);
  }

  public double getE() {
    return southCurveLibJNI.tagCurveNode_E_get(swigCPtr, this);
  }

  public void setZ(double value) {
    southCurveLibJNI.tagCurveNode_Z_set(swigCPtr, this, value);
  }

  public double getZ() {
    return southCurveLibJNI.tagCurveNode_Z_get(swigCPtr, this);
  }

  public void setMileage(double value) {
    southCurveLibJNI.tagCurveNode_Mileage_set(swigCPtr, this, value);
  }

  public double getMileage() {
    return southCurveLibJNI.tagCurveNode_Mileage_get(swigCPtr, this);
  }

  public tagCurveNode() {
    this(southCurveLibJNI.new_tagCurveNode(), true);
  }

}
