/*
 * Wraps one native view message that holds an integer view id and an image name. Every get and set
 * forwards to PointCalLibJNI using the address in swigCPtr. Instances made with the public
 * constructor own their native record and free it in delete.
 */
package com.garnovex.pointcalculation;

public class ViewMessage {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ViewMessage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ViewMessage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing the flag before freeing and zeroing the address afterwards make repeated calls,
   * including from finalize, harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PointCalLibJNI.delete_ViewMessage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setId_view(int value) {
    PointCalLibJNI.ViewMessage_id_view_set(swigCPtr, this, value);
  }

  public int getId_view() {
    return PointCalLibJNI.ViewMessage_id_view_get(swigCPtr, this);
  }

  public void setImageName(String value) {
    PointCalLibJNI.ViewMessage_imageName_set(swigCPtr, this, value);
  }

  public String getImageName() {
    return PointCalLibJNI.ViewMessage_imageName_get(swigCPtr, this);
  }

  public ViewMessage() {
    this(PointCalLibJNI.new_ViewMessage(), true);
  }

}
