/*
 * Presents a native vector of ints as a java.util.List of Integer, so it works with for-each loops
 * and collection utilities. AbstractList supplies iteration, indexOf, equals and hashCode on top
 * of the overridden get, set, add, remove, removeRange and size, each of which forwards to a
 * private do method that calls southCurveLibJNI with the handle. Structural changes bump modCount
 * so AbstractList iterators fail fast when the list changes under them. Ownership and delete
 * follow the same flag-then-zero rule as the other wrappers.
 */
package com.garnovex.curvelib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VectorInt extends AbstractList<Integer> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VectorInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VectorInt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_VectorInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorInt(int[] initialElements) {
    this();
    // The array length is known, so the space is reserved up front; the Iterable constructor below
    // cannot do this and adds one at a time.
    reserve(initialElements.length);

    for (int element : initialElements) {
		add(element);
    }
  }

  public VectorInt(Iterable<Integer> initialElements) {
    this();
    // Each element is unboxed to int here, so a null in the Iterable throws NullPointerException
    // when reached, after the earlier elements were already added.
    for (int element : initialElements) {
		add(element);
    }
  }

  public Integer get(int index) {
    return doGet(index);
  }

  /**
   * doSet takes an int, so a null e throws NullPointerException; modCount is left alone because
   * replacing a value keeps the size.
   */
  public Integer set(int index, Integer e) {
    return doSet(index, e);
  }

  public boolean add(Integer e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, Integer e) {
    modCount++;
    doAdd(index, e);
  }

  public Integer remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * Reached through AbstractList operations such as subList(a, b).clear(), with fromIndex
   * inclusive and toIndex exclusive.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public VectorInt() {
    this(southCurveLibJNI.new_VectorInt__SWIG_0(), true);
  }

  public VectorInt(VectorInt other) {
    // The copy is built natively from other's handle; a null other is sent as handle 0.
    this(southCurveLibJNI.new_VectorInt__SWIG_1(VectorInt.getCPtr(other), other), true);
  }

  public long capacity() {
    return southCurveLibJNI.VectorInt_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    southCurveLibJNI.VectorInt_reserve(swigCPtr, this, n);
  }

  public VectorInt(int n, int value) {
    this(southCurveLibJNI.new_VectorInt__SWIG_2(n, value), true);
  }

  public boolean isEmpty() {
    return southCurveLibJNI.VectorInt_isEmpty(swigCPtr, this);
  }

  public void clear() {
    southCurveLibJNI.VectorInt_clear(swigCPtr, this);
  }

  private void doAdd(int x) {
    southCurveLibJNI.VectorInt_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, int x) {
    southCurveLibJNI.VectorInt_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private int doRemove(int index) {
    return southCurveLibJNI.VectorInt_doRemove(swigCPtr, this, index);
  }

  private int doGet(int index) {
    return southCurveLibJNI.VectorInt_doGet(swigCPtr, this, index);
  }

  private int doSet(int index, int val) {
    return southCurveLibJNI.VectorInt_doSet(swigCPtr, this, index, val);
  }

  private int doSize() {
    return southCurveLibJNI.VectorInt_doSize(swigCPtr, this);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    southCurveLibJNI.VectorInt_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
