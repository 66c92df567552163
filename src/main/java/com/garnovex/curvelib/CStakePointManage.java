/*
 * Extends the stake manager with an indexed list of curve nodes: nodes are added, read, replaced,
 * deleted and marked by index, loaded from and saved to point files, and used in stake
 * calculations. The subclass keeps its own handle while the base class receives a handle converted
 * by CStakePointManage_SWIGUpcast, so the inherited mileage and make-type methods act on the same
 * native object. File and calculation results come back as eFileError through swigToEnum, which
 * throws IllegalArgumentException for an unknown code.
 */
package com.garnovex.curvelib;

public class CStakePointManage extends CStakeManage {
  /**
   * Handle of the derived object; it hides the base field of the same name, so base methods keep
   * using the converted handle.
   */
  private transient long swigCPtr;

  protected CStakePointManage(long cPtr, boolean cMemoryOwn) {
    // The base class stores the upcast handle while this class keeps cPtr itself, so each level
    // calls native code with the pointer type it expects.
    super(southCurveLibJNI.CStakePointManage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CStakePointManage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn belongs to the base class, so clearing it here makes the super.delete call
      // below skip delete_CStakeManage; an owned object is released once, through
      // delete_CStakePointManage.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_CStakePointManage(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this handle was already zero, so the base handle is zeroed as well.
    super.delete();
  }

  public CStakePointManage() {
    this(southCurveLibJNI.new_CStakePointManage(), true);
  }

  public boolean AddStakeNodeItem(tagCurveNode lpNodeItem, int collectorType) {
    // A null node goes across as handle 0 from tagCurveNode.getCPtr; the node object is passed
    // too, keeping it reachable for the length of the native call.
    return southCurveLibJNI.CStakePointManage_AddStakeNodeItem__SWIG_0(swigCPtr, this, tagCurveNode.getCPtr(lpNodeItem), lpNodeItem, collectorType);
  }

  public boolean AddStakeNodeItem(tagCurveNode lpNodeItem) {
    return southCurveLibJNI.CStakePointManage_AddStakeNodeItem__SWIG_1(swigCPtr, this, tagCurveNode.getCPtr(lpNodeItem), lpNodeItem);
  }

  public boolean DeleteStakeNodeItem(int nIndex) {
    return southCurveLibJNI.CStakePointManage_DeleteStakeNodeItem(swigCPtr, this, nIndex);
  }

  public int GetLastStakeIndex() {
    return southCurveLibJNI.CStakePointManage_GetLastStakeIndex(swigCPtr, this);
  }

  public int GetLatestStakeNode(double dBlh, double dXy) {
    return southCurveLibJNI.CStakePointManage_GetLatestStakeNode(swigCPtr, this, dBlh, dXy);
  }

  public int GetLatestStakeNodeAll(double dRatio, double dDistanceMin) {
    return southCurveLibJNI.CStakePointManage_GetLatestStakeNodeAll(swigCPtr, this, dRatio, dDistanceMin);
  }

  /**
   * The list is passed by handle and object, so the native side works on the caller's own
   * VectorNodeText rather than a copy made here.
   */
  public boolean GetNodeTextList(VectorNodeText NodeTextList) {
    return southCurveLibJNI.CStakePointManage_GetNodeTextList(swigCPtr, this, VectorNodeText.getCPtr(NodeTextList), NodeTextList);
  }

  public int GetStakeNodeCount() {
    return southCurveLibJNI.CStakePointManage_GetStakeNodeCount(swigCPtr, this);
  }

  public boolean GetStakeNodeItem(int nIndex, tagCurveNode lpNodeItem) {
    return southCurveLibJNI.CStakePointManage_GetStakeNodeItem(swigCPtr, this, nIndex, tagCurveNode.getCPtr(lpNodeItem), lpNodeItem);
  }

  public eFileError OpenPointFile(String lpFileName) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakePointManage_OpenPointFile(swigCPtr, this, lpFileName));
  }

  public eFileError SavePointFile(String lpFileName) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakePointManage_SavePointFile(swigCPtr, this, lpFileName));
  }

  public boolean SetAlreadyStakeMask(int nBeginIndex, boolean bStatus) {
    return southCurveLibJNI.CStakePointManage_SetAlreadyStakeMask(swigCPtr, this, nBeginIndex, bStatus);
  }

  public boolean SetStakeNodeItem(int nIndex, tagCurveNode lpNodeItem) {
    return southCurveLibJNI.CStakePointManage_SetStakeNodeItem(swigCPtr, this, nIndex, tagCurveNode.getCPtr(lpNodeItem), lpNodeItem);
  }

  /**
   * This overload takes a type code with N, E and Z; the one below also takes longitude, latitude
   * and height, and both pass lpStakeResult by handle.
   */
  public eFileError StakeCalculate(int nType, double dN, double dE, double dZ, tagStakeResult lpStakeResult) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakePointManage_StakeCalculate__SWIG_0(swigCPtr, this, nType, dN, dE, dZ, tagStakeResult.getCPtr(lpStakeResult), lpStakeResult));
  }

  public eFileError StakeCalculate(double dLon, double dLat, double dN, double dE, double dZ, double dHeight, tagStakeResult lpStakeResult) {
    return eFileError.swigToEnum(southCurveLibJNI.CStakePointManage_StakeCalculate__SWIG_1(swigCPtr, this, dLon, dLat, dN, dE, dZ, dHeight, tagStakeResult.getCPtr(lpStakeResult), lpStakeResult));
  }

}
