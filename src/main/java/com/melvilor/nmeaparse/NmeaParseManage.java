/*
 * Drives a parser held behind a long handle, forwarding that handle and the wrapper to nmealibJNI
 * on every call. Callers set the parse type and options, feed bytes to processParse or
 * processRtcm, read getResultGGA or register a listener, and finally dispose; after that every
 * call passes handle 0.
 */
package com.melvilor.nmeaparse;

public class NmeaParseManage {
  protected boolean cMemOwn;
  private long nativePtr;

  @Override
  protected void finalize() {
    dispose();
  }

  /**
   * Clears ownership before deleting and zeroes the handle afterwards, so repeated calls or the
   * finalizer free it at most once.
   */
  public synchronized void dispose() {
    if( this.nativePtr != 0 ) {
      if( this.cMemOwn ) {
        this.cMemOwn = false;
        nmealibJNI.delete_NmeaParseManage(this.nativePtr);
      }
      this.nativePtr = 0;
    }
  }

  protected NmeaParseManage( long cPtr, boolean cMemoryOwn ) {
    this.cMemOwn = cMemoryOwn;
    this.nativePtr = cPtr;
  }

  public void setParseTpye( ParseType iParseType) {
    nmealibJNI.NmeaParseManage_setParseTpye( this.nativePtr, this, iParseType.getCode() );
  }

  public void setAntennaHeight(double fAntennaHeight) {
    nmealibJNI.NmeaParseManage_setAntennaHeight( this.nativePtr, this, fAntennaHeight);
  }

  public void enableTiltSurvey(boolean bTiltSurvey) {
    nmealibJNI.NmeaParseManage_enableTiltSurvey( this.nativePtr, this, bTiltSurvey);
  }

  public boolean isTiltSurveyEnabled()
  {
    return nmealibJNI.NmeaParseManage_isEnableTiltSurvey( this.nativePtr, this);
  }

  public void setArithmeticType(int uiArithmeticType) {
    nmealibJNI.NmeaParseManage_setArithmeticType( this.nativePtr, this, uiArithmeticType);
  }

  public void enablePPPSolution(boolean bPPPSolution) {
    nmealibJNI.NmeaParseManage_enablePPPSolution( this.nativePtr, this, bPPPSolution);
  }

  /**
   * nLength is sent separately from the array, so it need not equal strData.length.
   */
  public boolean processParse( byte[] strData, int nLength ) {
    return nmealibJNI.NmeaParseManage_processParse( this.nativePtr, this, strData, nLength);
  }

  public String getResultGGA()
  {
    return nmealibJNI.NmeaParseManage_getResultGGA( this.nativePtr, this );
  }

  public boolean processRtcm( byte[] strData, int nLength ) {
    return nmealibJNI.NmeaParseManage_processRtcm( this.nativePtr, this, strData, nLength);
  }

  public void clear() {
    nmealibJNI.NmeaParseManage_clear( this.nativePtr, this);
  }

  public void registerOutputListener(iNmeaOutputListener pListener) {
    nmealibJNI.NmeaParseManage_regOutputListener( this.nativePtr, this, iNmeaOutputListener.getCPtr(pListener), pListener);
  }

  /**
   * Creates a handle through nmealibJNI and takes ownership, so dispose will delete it.
   */
  public NmeaParseManage() {
    this(nmealibJNI.new_NmeaParseManage(), true);
  }

}
