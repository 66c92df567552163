/*
 * Presents a native vector of Measurement records as a Java List<Measurement>. Elements cross the
 * JNI boundary as native addresses. Added elements are passed by address, and returned elements
 * are wrapped with an ownership flag that depends on the call. get returns a non-owning wrapper
 * into the list's storage. remove and set return wrappers that own, and later free, the native
 * object handed back.
 */
package com.garnovex.pointcalculation;

import java.util.AbstractList;
import java.util.RandomAccess;

public class Measurements extends AbstractList<Measurement> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected Measurements(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Measurements obj) {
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
        PointCalLibJNI.delete_Measurements(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Measurements(int initialCapacity, Measurement value) {
    // A null value is passed as address 0 through Measurement.getCPtr.
    this(PointCalLibJNI.new_Measurements__SWIG_2(initialCapacity, Measurement.getCPtr(value), value), true);
  }

  private void doAdd(Measurement x) {
    PointCalLibJNI.Measurements_doAdd__SWIG_0(swigCPtr, this, Measurement.getCPtr(x), x);
  }

  private void doAdd(int index, Measurement x) {
    PointCalLibJNI.Measurements_doAdd__SWIG_1(swigCPtr, this, index, Measurement.getCPtr(x), x);
  }

  private Measurement doRemove(int index) {
    // The wrapper owns the removed object, so its native memory is released when that wrapper is
    // deleted or finalized.
    return new Measurement(PointCalLibJNI.Measurements_doRemove(swigCPtr, this, index), true);
  }

  private Measurement doGet(int index) {
    // Non-owning, so the returned Measurement must not outlive this list or its element; deleting
    // it frees nothing.
    return new Measurement(PointCalLibJNI.Measurements_doGet(swigCPtr, this, index), false);
  }

  private Measurement doSet(int index, Measurement val) {
    // Also owning, like doRemove; the object returned by the native side is freed with this
    // wrapper rather than with the list.
    return new Measurement(PointCalLibJNI.Measurements_doSet(swigCPtr, this, index, Measurement.getCPtr(val), val), true);
  }

  private int doSize() {
    return PointCalLibJNI.Measurements_doSize(swigCPtr, this);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    PointCalLibJNI.Measurements_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  public long capacity() {
    return PointCalLibJNI.Measurements_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    PointCalLibJNI.Measurements_reserve(swigCPtr, this, n);
  }

  public Measurements() {
    this(PointCalLibJNI.new_Measurements__SWIG_0(), true);
  }

  public Measurements(Measurements other) {
    this(PointCalLibJNI.new_Measurements__SWIG_1(Measurements.getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    return PointCalLibJNI.Measurements_isEmpty(swigCPtr, this);
  }

  public void clear() {
    PointCalLibJNI.Measurements_clear(swigCPtr, this);
  }

  public Measurements(Measurement[] other) {
  this();
  // One reserve for the whole array avoids repeated native growth while each element is appended.
  reserve(other.length);
  for (Measurement x : other) {
    add(x);
  }
}

  public Measurements(Iterable<Measurement> other) {
  this();
  for (Measurement x : other) {
    add(x);
  }
}

  public void add(int index, Measurement val) {
  // Structural changes bump modCount so AbstractList iterators fail fast on concurrent
  // modification.
  this.modCount++;
  doAdd(index, val);
}

  public Measurement remove(int index) {
  modCount++;
  return doRemove(index);
}

  protected void removeRange(int fromIndex, int toIndex) {
  modCount++;
  doRemoveRange(fromIndex, toIndex);
}

  public Measurement get(int index) {
  return doGet(index);
}

  public Measurement set(int index, Measurement val) {
  // No modCount bump, since replacing an element keeps the size the same.
  return doSet(index, val);
}

  public int size() {
  return doSize();
}

  public boolean add(Measurement val) {
  this.modCount++;
  doAdd(val);
  return true;
}

}
