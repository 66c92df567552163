/*
 * Wraps a native record holding x, y, z coordinates, a pixel RMS, a distance RMS and a PreChecks
 * collection, read and written directly through swigCPtr. PointCalculation passes it by address as
 * check_point to its pre-check methods, so results appear in these fields. When the wrapper owns
 * the record, delete or finalize frees it.
 */
package com.garnovex.pointcalculation;

public class PreCheckPoint {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected PreCheckPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(PreCheckPoint obj) {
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
        PointCalLibJNI.delete_PreCheckPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(double value) {
    PointCalLibJNI.PreCheckPoint_x_set(swigCPtr, this, value);
  }

  public double getX() {
    return PointCalLibJNI.PreCheckPoint_x_get(swigCPtr, this);
  }

  public void setY(double value) {
    PointCalLibJNI.PreCheckPoint_y_set(swigCPtr, this, value);
  }

  public double getY() {
    return PointCalLibJNI.PreCheckPoint_y_get(swigCPtr, this);
  }

  public void setZ(double value) {
    PointCalLibJNI.PreCheckPoint_z_set(swigCPtr, this, value);
  }

  public double getZ() {
    return PointCalLibJNI.PreCheckPoint_z_get(swigCPtr, this);
  }

  public void setPixelRMS(double value) {
    PointCalLibJNI.PreCheckPoint_pixelRMS_set(swigCPtr, this, value);
  }

  public double getPixelRMS() {
    return PointCalLibJNI.PreCheckPoint_pixelRMS_get(swigCPtr, this);
  }

  public void setDistanceRMS(double value) {
    PointCalLibJNI.PreCheckPoint_distanceRMS_set(swigCPtr, this, value);
  }

  public double getDistanceRMS() {
    return PointCalLibJNI.PreCheckPoint_distanceRMS_get(swigCPtr, this);
  }

  public void setChecks(PreChecks value) {
    // The collection is passed by native address, and a null argument arrives as 0.
    PointCalLibJNI.PreCheckPoint_checks_set(swigCPtr, this, PreChecks.getCPtr(value), value);
  }

  public PreChecks getChecks() {
    long cPtr = PointCalLibJNI.PreCheckPoint_checks_get(swigCPtr, this);
    // A zero address becomes null; otherwise the returned PreChecks does not own its memory, so
    // deleting it leaves this record's collection intact.
    return (cPtr == 0) ? null : new PreChecks(cPtr, false);
  }

  /**
   * Allocates a native record owned by this wrapper.
   */
  public PreCheckPoint() {
    this(PointCalLibJNI.new_PreCheckPoint(), true);
  }

}
