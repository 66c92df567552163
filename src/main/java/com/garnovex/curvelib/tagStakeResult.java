/*
 * Wraps the native result record of a stake-out. The caller creates one and hands it by address to
 * CStakeLineManage.StakeCalculate, then reads name, target index, DetalN, DetalE, DetalH,
 * distance, azimuth and mileage with the getters. Each accessor goes straight to native memory
 * through southCurveLibJNI.
 */
package com.garnovex.curvelib;

/**
 * Result of a stake-out calculation: the target node and what is left to go from the current position to it
 * (DetalN/E/H = target minus current, horizontal distance, azimuth in degrees).
 */
public class tagStakeResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected tagStakeResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null gives address 0, so a null result object reaches StakeCalculate as address 0.
   */
  protected static long getCPtr(tagStakeResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Releases owned memory at most once. The ownership flag is cleared before the free and swigCPtr
   * is set to 0 after it, so later delete or finalize calls skip the free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagStakeResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    southCurveLibJNI.tagStakeResult_Name_set(swigCPtr, this, value);
  }

  public String getName() {
    return southCurveLibJNI.tagStakeResult_Name_get(swigCPtr, this);
  }

  public void setTargetIndex(int value) {
    southCurveLibJNI.tagStakeResult_TargetIndex_set(swigCPtr, this, value);
  }

  public int getTargetIndex() {
    return southCurveLibJNI.tagStakeResult_TargetIndex_get(swigCPtr, this);
  }

  /**
   * DetalN is the north difference from the current position to the target. For example, a target
   * N of 1000.0 and a current N of 998.5 give 1.5.
   */
  public void setDetalN(double value) {
    southCurveLibJNI.tagStakeResult_DetalN_set(swigCPtr, this, value);
  }

  public double getDetalN() {
    return southCurveLibJNI.tagStakeResult_DetalN_get(swigCPtr, this);
  }

  public void setDetalE(double value) {
    southCurveLibJNI.tagStakeResult_DetalE_set(swigCPtr, this, value);
  }

  public double getDetalE() {
    return southCurveLibJNI.tagStakeResult_DetalE_get(swigCPtr, this);
  }

  public void setDetalH(double value) {
    southCurveLibJNI.tagStakeResult_DetalH_set(swigCPtr, this, value);
  }

  public double getDetalH() {
    return southCurveLibJNI.tagStakeResult_DetalH_get(swigCPtr, this);
  }

  public void setDistance(double value) {
    southCurveLibJNI.tagStakeResult_Distance_set(swigCPtr, this, value);
  }

  public double getDistance() {
    return southCurveLibJNI.tagStakeResult_Distance_get(swigCPtr, this);
  }

  public void setAzimuth(double value) {
    southCurveLibJNI.tagStakeResult_Azimuth_set(swigCPtr, this, value);
  }

  public double getAzimuth() {
    return southCurveLibJNI.tagStakeResult_Azimuth_get(swigCPtr, this);
  }

  public void setMileage(double value) {
    southCurveLibJNI.tagStakeResult_Mileage_set(swigCPtr, this, value);
  }

  public double getMileage() {
    return southCurveLibJNI.tagStakeResult_Mileage_get(swigCPtr, this);
  }

  /**
   * Allocates a native record owned by this object, freed by delete or by finalize.
   */
  public tagStakeResult() {
    this(southCurveLibJNI.new_tagStakeResult(), true);
  }

}
