/*
 * Java handle for a native _InsInfo structure, reached by its address through
 * SouthDecodeGNSSlibJNI. Each getter reads one field; a field that is itself a structure comes
 * back as a non-owning wrapper pointing into this one, or null if the native address is 0. Each
 * setter passes the address of the value's wrapper to the native side. Native memory is freed only
 * by an object that owns it, and the public no-argument constructor creates such an owner.
 */
package com.garnovex.southdecodegnss;

public class _InsInfo {
  /**
   * Native address of the structure; delete resets it to 0.
   */
  private transient long swigCPtr;
  /**
   * True only while this object is responsible for freeing the native memory.
   */
  protected transient boolean swigCMemOwn;

  protected _InsInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0, so setters hand a null value to native code as 0.
   */
  protected static long getCPtr(_InsInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands native ownership to the caller and throws if this object does not own the memory. For an
   * owner at address P, the own flag becomes false, delete then skips the native free and sets the
   * address to 0, and P is returned.
   */
  protected static long swigRelease(_InsInfo obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  /**
   * The own flag is cleared before the native free and the address is zeroed afterward. Because
   * the method is synchronized, a second delete or the finalizer finds 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SouthDecodeGNSSlibJNI.delete__InsInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public GNSST getGNSSTime() {
    // The returned wrapper does not own its memory, which lies inside this structure, so it must
    // not be used after this structure is freed.
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_GNSSTime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new GNSST(cPtr, false);
  }

  public long getM_DataType() {
    return SouthDecodeGNSSlibJNI._InsInfo_m_DataType_get(swigCPtr, this);
  }

  public _FSSATTITUDE getM_FSSATTITUDE() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_FSSATTITUDE_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _FSSATTITUDE(cPtr, false);
  }

  public _FSSLASER getM_FSSLASER() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_FSSLASER_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _FSSLASER(cPtr, false);
  }

  public _FSSMK getM_FSSMK() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_FSSMK_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _FSSMK(cPtr, false);
  }

  public _FSSPVA getM_FSSPVA() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_FSSPVA_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _FSSPVA(cPtr, false);
  }

  public _INSPVA getM_INSPVA() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_INSPVA_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _INSPVA(cPtr, false);
  }

  public _InsDRONE getM_InsDRONE() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_InsDRONE_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _InsDRONE(cPtr, false);
  }

  public _InsFMIE getM_InsFMIE() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_InsFMIE_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _InsFMIE(cPtr, false);
  }

  public _InsFMIN getM_InsFMIN() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_InsFMIN_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _InsFMIN(cPtr, false);
  }

  public _InsFMIT getM_InsFMIT() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_InsFMIT_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _InsFMIT(cPtr, false);
  }

  public _Insrtkcompensate getM_Insrtkcompensate() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_Insrtkcompensate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _Insrtkcompensate(cPtr, false);
  }

  public _RAWIMUSX getM_RAWIMUSX() {
    long cPtr = SouthDecodeGNSSlibJNI._InsInfo_m_RAWIMUSX_get(swigCPtr, this);
    return (cPtr == 0) ? null : new _RAWIMUSX(cPtr, false);
  }

  public void setGNSSTime(GNSST value) {
    // A null value reaches the native setter as address 0, through GNSST.getCPtr.
    SouthDecodeGNSSlibJNI._InsInfo_GNSSTime_set(swigCPtr, this, GNSST.getCPtr(value), value);
  }

  public void setM_DataType(long value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_DataType_set(swigCPtr, this, value);
  }

  public void setM_FSSATTITUDE(_FSSATTITUDE value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_FSSATTITUDE_set(swigCPtr, this, _FSSATTITUDE.getCPtr(value), value);
  }

  public void setM_FSSLASER(_FSSLASER value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_FSSLASER_set(swigCPtr, this, _FSSLASER.getCPtr(value), value);
  }

  public void setM_FSSMK(_FSSMK value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_FSSMK_set(swigCPtr, this, _FSSMK.getCPtr(value), value);
  }

  public void setM_FSSPVA(_FSSPVA value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_FSSPVA_set(swigCPtr, this, _FSSPVA.getCPtr(value), value);
  }

  public void setM_INSPVA(_INSPVA value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_INSPVA_set(swigCPtr, this, _INSPVA.getCPtr(value), value);
  }

  public void setM_InsDRONE(_InsDRONE value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_InsDRONE_set(swigCPtr, this, _InsDRONE.getCPtr(value), value);
  }

  public void setM_InsFMIE(_InsFMIE value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_InsFMIE_set(swigCPtr, this, _InsFMIE.getCPtr(value), value);
  }

  public void setM_InsFMIN(_InsFMIN value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_InsFMIN_set(swigCPtr, this, _InsFMIN.getCPtr(value), value);
  }

  public void setM_InsFMIT(_InsFMIT value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_InsFMIT_set(swigCPtr, this, _InsFMIT.getCPtr(value), value);
  }

  public void setM_Insrtkcompensate(_Insrtkcompensate value) {
    SouthDecodeGNSSlibJNI._InsInfo_m_Insrtkcompensate_set(swigCPtr, this, _Insrtkcompensate.getCPtr(value), value);
  }

  public void setM_RAWIMUSX(_RAWIMUSX value) {
    // Like every setter here, it passes this object's address together with the value's address; a
    // null value is passed as 0.
    SouthDecodeGNSSlibJNI._InsInfo_m_RAWIMUSX_set(swigCPtr, this, _RAWIMUSX.getCPtr(value), value);
  }

  /**
   * Allocates a new native structure and owns it, so delete or finalization frees it; wrappers
   * returned by the getters never own theirs.
   */
  public _InsInfo() {
    this(SouthDecodeGNSSlibJNI.new__InsInfo(), true);
  }

}
