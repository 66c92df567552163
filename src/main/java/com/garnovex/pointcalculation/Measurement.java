/*
 * Wraps one native record holding a view id, x and y residuals, a distance_of_light value and x/y
 * coordinates. Each accessor reads or writes the native field directly through swigCPtr, and
 * nothing is cached on the Java side. When swigCMemOwn is true, delete or finalize frees the
 * record; otherwise it only forgets the address.
 */
package com.garnovex.pointcalculation;

public class Measurement {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * Measurements.get passes false here, so such a wrapper never frees the element, which still
   * belongs to the list.
   */
  protected Measurement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Measurement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and the flag is cleared before the native free, so repeated calls free at most
   * once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PointCalLibJNI.delete_Measurement(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setId_view(int value) {
    PointCalLibJNI.Measurement_id_view_set(swigCPtr, this, value);
  }

  public int getId_view() {
    return PointCalLibJNI.Measurement_id_view_get(swigCPtr, this);
  }

  public void setResidual_x(double value) {
    PointCalLibJNI.Measurement_residual_x_set(swigCPtr, this, value);
  }

  public double getResidual_x() {
    return PointCalLibJNI.Measurement_residual_x_get(swigCPtr, this);
  }

  public void setResidual_y(double value) {
    PointCalLibJNI.Measurement_residual_y_set(swigCPtr, this, value);
  }

  public double getResidual_y() {
    return PointCalLibJNI.Measurement_residual_y_get(swigCPtr, this);
  }

  public void setDistance_of_light(double value) {
    PointCalLibJNI.Measurement_distance_of_light_set(swigCPtr, this, value);
  }

  public double getDistance_of_light() {
    return PointCalLibJNI.Measurement_distance_of_light_get(swigCPtr, this);
  }

  public void setX(double value) {
    PointCalLibJNI.Measurement_x_set(swigCPtr, this, value);
  }

  public double getX() {
    return PointCalLibJNI.Measurement_x_get(swigCPtr, this);
  }

  public void setY(double value) {
    PointCalLibJNI.Measurement_y_set(swigCPtr, this, value);
  }

  public double getY() {
    return PointCalLibJNI.Measurement_y_get(swigCPtr, this);
  }

  /**
   * Creates a fresh native record that this wrapper owns and frees.
   */
  public Measurement() {
    this(PointCalLibJNI.new_Measurement(), true);
  }

}
