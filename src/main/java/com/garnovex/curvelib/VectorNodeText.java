/*
 * Presents a native vector of tagNodeText records as a java.util.List, the type
 * CStakePointManage.GetNodeTextList takes. Additions pass each wrapper's handle and object to
 * southCurveLibJNI, and reads wrap returned handles in new tagNodeText objects. The flag given to
 * each new wrapper fixes who releases the element: owning wrappers from remove and set release it
 * on delete, while wrappers from get never do. Structural changes bump modCount so AbstractList
 * iterators detect them.
 */
package com.garnovex.curvelib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VectorNodeText extends AbstractList<tagNodeText> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VectorNodeText(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VectorNodeText obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        southCurveLibJNI.delete_VectorNodeText(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VectorNodeText(tagNodeText[] initialElements) {
    this();
    // Reserving the array length before the adds; the Iterable constructor has no size to reserve
    // and appends directly.
    reserve(initialElements.length);

    for (tagNodeText element : initialElements) {
		add(element);
    }
  }

  public VectorNodeText(Iterable<tagNodeText> initialElements) {
    this();
    for (tagNodeText element : initialElements) {
		add(element);
    }
  }

  public tagNodeText get(int index) {
    return doGet(index);
  }

  /**
   * Replacing an element keeps the size, so unlike add and remove this does not touch modCount.
   */
  public tagNodeText set(int index, tagNodeText e) {
    return doSet(index, e);
  }

  public boolean add(tagNodeText e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, tagNodeText e) {
    modCount++;
    doAdd(index, e);
  }

  public tagNodeText remove(int index) {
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

  public VectorNodeText() {
    this(southCurveLibJNI.new_VectorNodeText__SWIG_0(), true);
  }

  public VectorNodeText(VectorNodeText other) {
    // Copies from other's handle; passing null sends handle 0 to the native constructor.
    this(southCurveLibJNI.new_VectorNodeText__SWIG_1(VectorNodeText.getCPtr(other), other), true);
  }

  public long capacity() {
    return southCurveLibJNI.VectorNodeText_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    southCurveLibJNI.VectorNodeText_reserve(swigCPtr, this, n);
  }

  public VectorNodeText(int n, tagNodeText value) {
    this(southCurveLibJNI.new_VectorNodeText__SWIG_2(n, tagNodeText.getCPtr(value), value), true);
  }

  public boolean isEmpty() {
    return southCurveLibJNI.VectorNodeText_isEmpty(swigCPtr, this);
  }

  public void clear() {
    southCurveLibJNI.VectorNodeText_clear(swigCPtr, this);
  }

  private void doAdd(tagNodeText x) {
    // getCPtr turns a null x into handle 0 before the call.
    southCurveLibJNI.VectorNodeText_doAdd__SWIG_0(swigCPtr, this, tagNodeText.getCPtr(x), x);
  }

  private void doAdd(int index, tagNodeText x) {
    southCurveLibJNI.VectorNodeText_doAdd__SWIG_1(swigCPtr, this, index, tagNodeText.getCPtr(x), x);
  }

  private tagNodeText doRemove(int index) {
    // Ownership true: the caller's wrapper is now the one whose delete passes the removed element
    // to native deletion.
    return new tagNodeText(southCurveLibJNI.VectorNodeText_doRemove(swigCPtr, this, index), true);
  }

  private tagNodeText doGet(int index) {
    // Ownership false: the wrapper only borrows the element, so its delete and finalize leave it
    // untouched.
    return new tagNodeText(southCurveLibJNI.VectorNodeText_doGet(swigCPtr, this, index), false);
  }

  private tagNodeText doSet(int index, tagNodeText val) {
    // Returns the element that was replaced, wrapped with ownership like remove.
    return new tagNodeText(southCurveLibJNI.VectorNodeText_doSet(swigCPtr, this, index, tagNodeText.getCPtr(val), val), true);
  }

  private int doSize() {
    return southCurveLibJNI.VectorNodeText_doSize(swigCPtr, this);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    southCurveLibJNI.VectorNodeText_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
