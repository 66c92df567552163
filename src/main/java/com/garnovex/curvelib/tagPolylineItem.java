/*
 * Wraps one native segment record: the getters and setters move start and end north, east and
 * height, plus the mileage, directly to and from native memory through southCurveLibJNI.
 * CStakeLineManage.AddPolylineItem takes an instance by its address, and GetPolylineItem fills one
 * given by the caller. A segment is therefore built with setters before adding and read with
 * getters after fetching.
 */
package com.garnovex.curvelib;

/**
 * One straight segment of a stake-out line: start and end (north, east, height) and the mileage
 * at its start.
 */
public class tagPolylineItem {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected tagPolylineItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to address 0, which is what AddPolylineItem and GetPolylineItem pass on for a null
   * item.
   */
  protected static long getCPtr(tagPolylineItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only an owned record, and only once: the flag is cleared first and the address zeroed
   * after.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_tagPolylineItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStartNorth(double value) {
    southCurveLibJNI.tagPolylineItem_StartNorth_set(swigCPtr, this, value);
  }

  public double getStartNorth() {
    return southCurveLibJNI.tagPolylineItem_StartNorth_get(swigCPtr, this);
  }

  public void setStartEast(double value) {
    southCurveLibJNI.tagPolylineItem_StartEast_set(swigCPtr, this, value);
  }

  public double getStartEast() {
    return southCurveLibJNI.tagPolylineItem_StartEast_get(swigCPtr, this);
  }

  public void setStartHeight(double value) {
    southCurveLibJNI.tagPolylineItem_StartHeight_set(swigCPtr, this, value);
  }

  public double getStartHeight() {
    return southCurveLibJNI.tagPolylineItem_StartHeight_get(swigCPtr, this);
  }

  public void setEndNorth(double value) {
    southCurveLibJNI.tagPolylineItem_EndNorth_set(swigCPtr, this, value);
  }

  public double getEndNorth() {
    return southCurveLibJNI.tagPolylineItem_EndNorth_get(swigCPtr, this);
  }

  public void setEndEast(double value) {
    southCurveLibJNI.tagPolylineItem_EndEast_set(swigCPtr, this, value);
  }

  public double getEndEast() {
    return southCurveLibJNI.tagPolylineItem_EndEast_get(swigCPtr, this);
  }

  public void setEndHeight(double value) {
    southCurveLibJNI.tagPolylineItem_EndHeight_set(swigCPtr, this, value);
  }

  public double getEndHeight() {
    return southCurveLibJNI.tagPolylineItem_EndHeight_get(swigCPtr, this);
  }

  public void setMileage(double value) {
    southCurveLibJNI.tagPolylineItem_Mileage_set(swigCPtr, this, value);
  }

  public double getMileage() {
    return southCurveLibJNI.tagPolylineItem_Mileage_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record that this object owns and frees on delete or finalize.
   */
  public tagPolylineItem() {
    this(southCurveLibJNI.new_tagPolylineItem(), true);
  }

}
