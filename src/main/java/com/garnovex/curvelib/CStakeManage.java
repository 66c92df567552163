/*
 * Wraps a native stake-management object reached through a long handle, forwarding make type,
 * start mileage, mileage interval, map-range and file-clearing calls to southCurveLibJNI along
 * with the wrapper itself. Enums cross as int values, and delete, called directly or from
 * finalize, gives up the handle once.
 */
package com.garnovex.curvelib;

public class CStakeManage {
  /**
   * Native handle; delete sets it to zero, and zero means no object.
   */
  private transient long swigCPtr;
  /**
   * True when delete should pass the handle to delete_CStakeManage; when false, the handle is only
   * dropped.
   */
  protected transient boolean swigCMemOwn;

  protected CStakeManage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CStakeManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native call so a second delete, or finalize after an explicit delete,
        // never passes the same handle again.
        swigCMemOwn = false;
        southCurveLibJNI.delete_CStakeManage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CStakeManage() {
    this(southCurveLibJNI.new_CStakeManage(), true);
  }

  public void ClearFile() {
    southCurveLibJNI.CStakeManage_ClearFile(swigCPtr, this);
  }

  public eMakeType GetMakeType() {
    // swigToEnum throws IllegalArgumentException if the native side returns a code no eMakeType
    // constant carries.
    return eMakeType.swigToEnum(southCurveLibJNI.CStakeManage_GetMakeType(swigCPtr, this));
  }

  public boolean GetMapRange(double[] lpMinX, double[] lpMinY, double[] lpMaxX, double[] lpMaxY, boolean nFlag) {
    return southCurveLibJNI.CStakeManage_GetMapRange(swigCPtr, this, lpMinX, lpMinY, lpMaxX, lpMaxY, nFlag);
  }

  public double GetMileageInterval() {
    return southCurveLibJNI.CStakeManage_GetMileageInterval(swigCPtr, this);
  }

  public double GetStartMileage() {
    return southCurveLibJNI.CStakeManage_GetStartMileage(swigCPtr, this);
  }

  public void SetMakeType(eMakeType makeType) {
    southCurveLibJNI.CStakeManage_SetMakeType(swigCPtr, this, makeType.swigValue());
  }

  public void SetMileageInterval(double dInterval) {
    southCurveLibJNI.CStakeManage_SetMileageInterval(swigCPtr, this, dInterval);
  }

  public void SetStartMileage(double dStartMl) {
    southCurveLibJNI.CStakeManage_SetStartMileage(swigCPtr, this, dStartMl);
  }

}
