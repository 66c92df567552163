/*
 * Wraps one native record describing an image observation. It holds a view id, a pixel position
 * px/py, a score, image samples in a FloatVector with their width and height, and a line given by
 * start and end points. Accessors read and write the native fields directly through swigCPtr. The
 * record is handed to PointCalculation by address for epipolar-line and pre-check calls.
 */
package com.garnovex.pointcalculation;

public class PreCheck {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected PreCheck(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(PreCheck obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only when this wrapper owns it; the flag is cleared first, so a later
   * call or finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PointCalLibJNI.delete_PreCheck(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setId_view(int value) {
    PointCalLibJNI.PreCheck_id_view_set(swigCPtr, this, value);
  }

  public int getId_view() {
    return PointCalLibJNI.PreCheck_id_view_get(swigCPtr, this);
  }

  public void setPx(double value) {
    PointCalLibJNI.PreCheck_px_set(swigCPtr, this, value);
  }

  public double getPx() {
    return PointCalLibJNI.PreCheck_px_get(swigCPtr, this);
  }

  public void setPy(double value) {
    PointCalLibJNI.PreCheck_py_set(swigCPtr, this, value);
  }

  public double getPy() {
    return PointCalLibJNI.PreCheck_py_get(swigCPtr, this);
  }

  public void setScore(double value) {
    PointCalLibJNI.PreCheck_score_set(swigCPtr, this, value);
  }

  public double getScore() {
    return PointCalLibJNI.PreCheck_score_get(swigCPtr, this);
  }

  /**
   * Passes the vector's native address, so a null argument arrives as address 0 and the native
   * side decides how to store it.
   */
  public void setImageData(FloatVector value) {
    PointCalLibJNI.PreCheck_imageData_set(swigCPtr, this, FloatVector.getCPtr(value), value);
  }

  public FloatVector getImageData() {
    // Returns null for a zero address. Otherwise the wrapper does not own the memory, so its
    // delete frees nothing and the data stays tied to this PreCheck.
    long cPtr = PointCalLibJNI.PreCheck_imageData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FloatVector(cPtr, false);
  }

  /**
   * Stored separately from imageData; nothing here checks them against the vector's size.
   */
  public void setImageWidth(int value) {
    PointCalLibJNI.PreCheck_imageWidth_set(swigCPtr, this, value);
  }

  public int getImageWidth() {
    return PointCalLibJNI.PreCheck_imageWidth_get(swigCPtr, this);
  }

  public void setImageHeight(int value) {
    PointCalLibJNI.PreCheck_imageHeight_set(swigCPtr, this, value);
  }

  public int getImageHeight() {
    return PointCalLibJNI.PreCheck_imageHeight_get(swigCPtr, this);
  }

  /**
   * The four line coordinates are plain fields with no validation on the Java side.
   */
  public void setLineStartX(double value) {
    PointCalLibJNI.PreCheck_lineStartX_set(swigCPtr, this, value);
  }

  public double getLineStartX() {
    return PointCalLibJNI.PreCheck_lineStartX_get(swigCPtr, this);
  }

  public void setLineStartY(double value) {
    PointCalLibJNI.PreCheck_lineStartY_set(swigCPtr, this, value);
  }

  public double getLineStartY() {
    return PointCalLibJNI.PreCheck_lineStartY_get(swigCPtr, this);
  }

  public void setLineEndX(double value) {
    PointCalLibJNI.PreCheck_lineEndX_set(swigCPtr, this, value);
  }

  public double getLineEndX() {
    return PointCalLibJNI.PreCheck_lineEndX_get(swigCPtr, this);
  }

  public void setLineEndY(double value) {
    PointCalLibJNI.PreCheck_lineEndY_set(swigCPtr, this, value);
  }

  public double getLineEndY() {
    return PointCalLibJNI.PreCheck_lineEndY_get(swigCPtr, this);
  }

  /**
   * Allocates a native record owned by this wrapper.
   */
  public PreCheck() {
    this(PointCalLibJNI.new_PreCheck(), true);
  }

}
