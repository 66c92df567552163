/*
 * Presents a native vector of floats as a Java List<Float>. Every read and write goes through
 * PointCalLibJNI using the native address in swigCPtr, so the Java object holds no element data of
 * its own. swigCMemOwn decides whether delete frees the native vector or only drops the reference.
 * The owning constructors set it to true, while PreCheck.getImageData returns a wrapper with it
 * set to false.
 */
package com.garnovex.pointcalculation;

import java.util.AbstractList;
import java.util.RandomAccess;

public class FloatVector extends AbstractList<Float> implements RandomAccess {
  /**
   * Address of the native vector; it becomes 0 after delete, and later calls then pass 0 to the
   * native side.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected FloatVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FloatVector obj) {
    // Maps a null wrapper to address 0, so native calls that take another vector receive a null
    // pointer instead of throwing in Java.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before freeing, so a second call, or finalize after an explicit
   * delete, cannot free the same native vector twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PointCalLibJNI.delete_FloatVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FloatVector(int initialCapacity, float value) {
    this(PointCalLibJNI.new_FloatVector__SWIG_2(initialCapacity, value), true);
  }

  private void doAdd(float x) {
    PointCalLibJNI.FloatVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, float x) {
    PointCalLibJNI.FloatVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private float doRemove(int index) {
    return PointCalLibJNI.FloatVector_doRemove(swigCPtr, this, index);
  }

  private float doGet(int index) {
    return PointCalLibJNI.FloatVector_doGet(swigCPtr, this, index);
  }

  private float doSet(int index, float val) {
    return PointCalLibJNI.FloatVector_doSet(swigCPtr, this, index, val);
  }

  private int doSize() {
    return PointCalLibJNI.FloatVector_doSize(swigCPtr, this);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    PointCalLibJNI.FloatVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  public long capacity() {
    return PointCalLibJNI.FloatVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    PointCalLibJNI.FloatVector_reserve(swigCPtr, this, n);
  }

  public FloatVector() {
    this(PointCalLibJNI.new_FloatVector__SWIG_0(), true);
  }

  public FloatVector(FloatVector other) {
    this(PointCalLibJNI.new_FloatVector__SWIG_1(FloatVector.getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    return PointCalLibJNI.FloatVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    PointCalLibJNI.FloatVector_clear(swigCPtr, this);
  }

  /**
   * Reserves the full length first so the native vector grows once, then appends each element in
   * array order.
   */
  public FloatVector(float[] other) {
  this();
  reserve(other.length);
  for (float x : other) {
    add(x);
  }
}

  public FloatVector(Iterable<Float> other) {
  this();
  for (Float x : other) {
    add(x);
  }
}

  public void add(int index, Float val) {
  // Bumping modCount lets the iterators that AbstractList provides detect the structural change
  // and fail fast.
  this.modCount++;
  doAdd(index, val);
}

  public Float remove(int index) {
  modCount++;
  return doRemove(index);
}

  protected void removeRange(int fromIndex, int toIndex) {
  modCount++;
  doRemoveRange(fromIndex, toIndex);
}

  public Float get(int index) {
  return doGet(index);
}

  /**
   * Leaves modCount unchanged because the size does not change; a null val throws
   * NullPointerException when it is unboxed to float.
   */
  public Float set(int index, Float val) {
  return doSet(index, val);
}

  public int size() {
  return doSize();
}

  public boolean add(Float val) {
  this.modCount++;
  doAdd(val);
  return true;
}

}
