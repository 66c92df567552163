/*
 * Java handle to a native line stake-out manager. Segments go in with AddPolylineItem and are
 * counted and read back by index, GetLatestPolyline returns an index for a north/east position,
 * and StakeCalculate fills a tagStakeResult for a given index. Each call passes swigCPtr to
 * southCurveLibJNI.
 */
package com.garnovex.curvelib;

/**
 * Stake-out against a line of straight segments (tagPolylineItem); keeps its own native address
 * like CStakePointManage.
 */
public class CStakeLineManage extends CStakeManage {
  private transient long swigCPtr;

  protected CStakeLineManage(long cPtr, boolean cMemoryOwn) {
    // The parent keeps the upcast address, and swigCPtr keeps this class's own address for its
    // calls.
    super(southCurveLibJNI.CStakeLineManage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CStakeLineManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only owned memory and clears the flag first, so a repeat call or finalize does not free
   * twice. It then always runs CStakeManage.delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_CStakeLineManage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CStakeLineManage() {
    this(southCurveLibJNI.new_CStakeLineManage(), true);
  }

  public boolean AddPolylineItem(tagPolylineItem lpItem) {
    return southCurveLibJNI.CStakeLineManage_AddPolylineItem(swigCPtr, this, tagPolylineItem.getCPtr(lpItem), lpItem);
  }

  public int GetPolylineCount() {
    return southCurveLibJNI.CStakeLineManage_GetPolylineCount(swigCPtr, this);
  }

  public boolean GetPolylineItem(int nIndex, tagPolylineItem lpItem) {
    return southCurveLibJNI.CStakeLineManage_GetPolylineItem(swigCPtr, this, nIndex, tagPolylineItem.getCPtr(lpItem), lpItem);
  }

  public int GetLatestPolyline(double dN, double dE) {
    return southCurveLibJNI.CStakeLineManage_GetLatestPolyline(swigCPtr, this, dN, dE);
  }

  public eFileError StakeCalculate(int nIndex, double dN, double dE, double dZ, tagStakeResult lpResult) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakeLineManage_StakeCalculate(swigCPtr, this, nIndex, dN, dE, dZ, tagStakeResult.getCPtr(lpResult), lpResult));
  }

}
