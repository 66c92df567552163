/*
 * Drives a native point-calculation engine held through swigCPtr. Callers build the engine, call
 * init with a base path, and then pass wrapper objects such as TiePoint, PreCheck, PreCheckPoint
 * and PreChecks. Their native addresses go to the engine, which can read and write the very
 * objects the caller holds. No call order is checked in Java: every method forwards directly to
 * PointCalLibJNI and returns its result unchanged.
 */
package com.garnovex.pointcalculation;

public class PointCalculation {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected PointCalculation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(PointCalculation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PointCalLibJNI.delete_PointCalculation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns the native success flag; the Java side does not record whether initialization
   * succeeded.
   */
  public boolean init(String BASE_PATH) {
    return PointCalLibJNI.PointCalculation_init(swigCPtr, this, BASE_PATH);
  }

  public void initLmFile(String fileName) {
    PointCalLibJNI.PointCalculation_initLmFile(swigCPtr, this, fileName);
  }

  /**
   * The returned ViewMessages owns its native memory, so each call yields an independent object
   * that is freed with its wrapper.
   */
  public ViewMessages getAllViewMessages() {
    return new ViewMessages(PointCalLibJNI.PointCalculation_getAllViewMessages(swigCPtr, this), true);
  }

  public double getBaseLineLength(int id_view1, int id_view2) {
    return PointCalLibJNI.PointCalculation_getBaseLineLength(swigCPtr, this, id_view1, id_view2);
  }

  public double getAngleBetweenRay(int id_view1, double x1, double y1, int id_view2, double x2, double y2) {
    return PointCalLibJNI.PointCalculation_getAngleBetweenRay(swigCPtr, this, id_view1, x1, y1, id_view2, x2, y2);
  }

  /**
   * The TiePoint goes by native address, so any results the engine writes land in the caller's
   * object; the boolean reports success.
   */
  public boolean calculation(TiePoint point) {
    return PointCalLibJNI.PointCalculation_calculation(swigCPtr, this, TiePoint.getCPtr(point), point);
  }

  /**
   * Same calling pattern as calculation, using the native ENU routine instead.
   */
  public boolean calculationENU(TiePoint point) {
    return PointCalLibJNI.PointCalculation_calculationENU(swigCPtr, this, TiePoint.getCPtr(point), point);
  }

  /**
   * checks is passed by address, so lines the engine produces for point can be read back from the
   * caller's PreChecks.
   */
  public boolean getEpipolarLine(PreCheck point, PreChecks checks) {
    return PointCalLibJNI.PointCalculation_getEpipolarLine(swigCPtr, this, PreCheck.getCPtr(point), point, PreChecks.getCPtr(checks), checks);
  }

  /**
   * init_point and check_point both go by address; check_point is the object the caller inspects
   * after a true return.
   */
  public boolean getPreCheck(PreCheck init_point, PreCheckPoint check_point) {
    return PointCalLibJNI.PointCalculation_getPreCheck(swigCPtr, this, PreCheck.getCPtr(init_point), init_point, PreCheckPoint.getCPtr(check_point), check_point);
  }

  /**
   * fastFlag is passed to the native side as a string; its accepted values are decided there.
   */
  public boolean getPreCheckFast(String fastFlag, PreCheck init_point, PreCheckPoint check_point) {
    return PointCalLibJNI.PointCalculation_getPreCheckFast(swigCPtr, this, fastFlag, PreCheck.getCPtr(init_point), init_point, PreCheckPoint.getCPtr(check_point), check_point);
  }

  /**
   * Returns nothing, so changes made by the engine show up only in check_point's fields.
   */
  public void updatePreCheck(PreCheckPoint check_point) {
    PointCalLibJNI.PointCalculation_updatePreCheck(swigCPtr, this, PreCheckPoint.getCPtr(check_point), check_point);
  }

  /**
   * ENU counterpart of getPreCheck, with the same argument passing.
   */
  public boolean getPreCheckENU(PreCheck init_point, PreCheckPoint check_point) {
    return PointCalLibJNI.PointCalculation_getPreCheckENU(swigCPtr, this, PreCheck.getCPtr(init_point), init_point, PreCheckPoint.getCPtr(check_point), check_point);
  }

  public boolean getPreCheckFastENU(String fastFlag, PreCheck init_point, PreCheckPoint check_point) {
    return PointCalLibJNI.PointCalculation_getPreCheckFastENU(swigCPtr, this, fastFlag, PreCheck.getCPtr(init_point), init_point, PreCheckPoint.getCPtr(check_point), check_point);
  }

  /**
   * ENU counterpart of updatePreCheck.
   */
  public void updatePreCheckENU(PreCheckPoint check_point) {
    PointCalLibJNI.PointCalculation_updatePreCheckENU(swigCPtr, this, PreCheckPoint.getCPtr(check_point), check_point);
  }

  /**
   * Creates a native engine owned by this wrapper and freed by delete or finalize.
   */
  public PointCalculation() {
    this(PointCalLibJNI.new_PointCalculation(), true);
  }

}
