/*
 * Wraps one native tie point record: a name, x/y/z coordinates, a Measurements collection and two
 * RMS values. Each field is read or written straight through PointCalLibJNI, so nothing is cached
 * in Java. The no-argument constructor creates the native record and owns it. delete frees the
 * record once and then zeroes the address.
 */
package com.garnovex.pointcalculation;

public class TiePoint {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TiePoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TiePoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before the native free, so repeated calls or finalize never free twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PointCalLibJNI.delete_TiePoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    PointCalLibJNI.TiePoint_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return PointCalLibJNI.TiePoint_name_get(swigCPtr, this);
  }

  public void setX(double value) {
    PointCalLibJNI.TiePoint_x_set(swigCPtr, this, value);
  }

  public double getX() {
    return PointCalLibJNI.TiePoint_x_get(swigCPtr, this);
  }

  public void setY(double value) {
    PointCalLibJNI.TiePoint_y_set(swigCPtr, this, value);
  }

  public double getY() {
    return PointCalLibJNI.TiePoint_y_get(swigCPtr, this);
  }

  public void setZ(double value) {
    PointCalLibJNI.TiePoint_z_set(swigCPtr, this, value);
  }

  public double getZ() {
    return PointCalLibJNI.TiePoint_z_get(swigCPtr, this);
  }

  /**
   * Passing the wrapper with its address keeps it reachable during the native call; a null value
   * passes address 0.
   */
  public void setMeasurements(Measurements value) {
    PointCalLibJNI.TiePoint_measurements_set(swigCPtr, this, Measurements.getCPtr(value), value);
  }

  public Measurements getMeasurements() {
    long cPtr = PointCalLibJNI.TiePoint_measurements_get(swigCPtr, this);
    // A 0 address maps to null; otherwise the wrapper is built without ownership, so deleting it
    // never frees the tie point's measurements.
    return (cPtr == 0) ? null : new Measurements(cPtr, false);
  }

  public void setPixelRMS(double value) {
    PointCalLibJNI.TiePoint_pixelRMS_set(swigCPtr, this, value);
  }

  public double getPixelRMS() {
    return PointCalLibJNI.TiePoint_pixelRMS_get(swigCPtr, this);
  }

  public void setDistanceRMS(double value) {
    PointCalLibJNI.TiePoint_distanceRMS_set(swigCPtr, this, value);
  }

  public double getDistanceRMS() {
    return PointCalLibJNI.TiePoint_distanceRMS_get(swigCPtr, this);
  }

  public TiePoint() {
    this(PointCalLibJNI.new_TiePoint(), true);
  }

}
