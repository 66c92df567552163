/*
 * Presents a native vector of tagNodeNE records as a java.util.List, with the same handle,
 * ownership and modCount rules as VectorInt. Elements go in by their wrapper's handle and come out
 * as fresh tagNodeNE wrappers around handles returned by southCurveLibJNI. Whether such a wrapper
 * owns what it points at depends on the call that produced it, and that decides whether its delete
 * reaches native code.
 */
package com.garnovex.curvelib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VectorNodeNE extends AbstractList<tagNodeNE> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VectorNodeNE(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VectorNodeNE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_VectorNodeNE(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorNodeNE(tagNodeNE[] initialElements) {
    this();
    // The array length is reserved first; the Iterable form cannot know its size and simply
    // appends.
    reserve(initialElements.length);

    for (tagNodeNE element : initialElements) {
		add(element);
    }
  }

  public VectorNodeNE(Iterable<tagNodeNE> initialElements) {
    this();
    for (tagNodeNE element : initialElements) {
		add(element);
    }
  }

  public tagNodeNE get(int index) {
    return doGet(index);
  }

  public tagNodeNE set(int index, tagNodeNE e) {
    return doSet(index, e);
  }

  public boolean add(tagNodeNE e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, tagNodeNE e) {
    modCount++;
    doAdd(index, e);
  }

  public tagNodeNE remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public VectorNodeNE() {
    this(southCurveLibJNI.new_VectorNodeNE__SWIG_0(), true);
  }

  public VectorNodeNE(VectorNodeNE other) {
    this(southCurveLibJNI.new_VectorNodeNE__SWIG_1(VectorNodeNE.getCPtr(other), other), true);
  }

  public long capacity() {
    return southCurveLibJNI.VectorNodeNE_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    southCurveLibJNI.VectorNodeNE_reserve(swigCPtr, this, n);
  }

  public VectorNodeNE(int n, tagNodeNE value) {
    // value is passed by handle, so a null value becomes handle 0.
    this(southCurveLibJNI.new_VectorNodeNE__SWIG_2(n, tagNodeNE.getCPtr(value), value), true);
  }

  public boolean isEmpty() {
    return southCurveLibJNI.VectorNodeNE_isEmpty(swigCPtr, this);
  }

  public void clear() {
    southCurveLibJNI.VectorNodeNE_clear(swigCPtr, this);
  }

  private void doAdd(tagNodeNE x) {
    // A null x is passed as handle 0 by tagNodeNE.getCPtr.
    southCurveLibJNI.VectorNodeNE_doAdd__SWIG_0(swigCPtr, this, tagNodeNE.getCPtr(x), x);
  }

  private void doAdd(int index, tagNodeNE x) {
    southCurveLibJNI.VectorNodeNE_doAdd__SWIG_1(swigCPtr, this, index, tagNodeNE.getCPtr(x), x);
  }

  private tagNodeNE doRemove(int index) {
    // The removed element comes back in a wrapper built with ownership true, so its delete or
    // finalize hands it to native deletion.
    return new tagNodeNE(southCurveLibJNI.VectorNodeNE_doRemove(swigCPtr, this, index), true);
  }

  private tagNodeNE doGet(int index) {
    // Built with ownership false, so deleting or finalizing the wrapper from get never releases
    // the element it points at.
    return new tagNodeNE(southCurveLibJNI.VectorNodeNE_doGet(swigCPtr, this, index), false);
  }

  private tagNodeNE doSet(int index, tagNodeNE val) {
    // The previous element is returned in an owning wrapper, the same as remove.
    return new tagNodeNE(southCurveLibJNI.VectorNodeNE_doSet(swigCPtr, this, index, tagNodeNE.getCPtr(val), val), true);
  }

  private int doSize() {
    return southCurveLibJNI.VectorNodeNE_doSize(swigCPtr, this);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    southCurveLibJNI.VectorNodeNE_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
