/*
 * Presents a native list of PreCheck objects as a Java List, keeping no elements on the Java side.
 * Every read, write and size query forwards to PointCalLibJNI with the native address held in
 * swigCPtr. Mutating methods bump modCount before the native call so that AbstractList iterators
 * notice changes. delete, which finalize also reaches, frees the native list only while
 * swigCMemOwn is set, then zeroes the address. Wrappers returned by get borrow their element,
 * while those returned by remove and set own theirs.
 */
package com.garnovex.pointcalculation;

import java.util.AbstractList;
import java.util.RandomAccess;

public class PreChecks extends AbstractList<PreCheck> implements RandomAccess {
  /**
   * Native address of the list; 0 once deleted.
   */
  private transient long swigCPtr;
  /**
   * While true, delete frees the native list; a wrapper built with false leaves it alone.
   */
  protected transient boolean swigCMemOwn;

  protected PreChecks(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers hand this list to native calls; a null list becomes address 0.
   */
  protected static long getCPtr(PreChecks obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the flag before freeing, so a second call, or finalize after an explicit delete, never
   * frees twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PointCalLibJNI.delete_PreChecks(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PreChecks(PreCheck[] initialElements) {
    this();
    // Reserving the array length first avoids repeated native growth while adding; the Iterable
    // constructor has no size to reserve.
    reserve(initialElements.length);

    for (PreCheck element : initialElements) {
      add(element);
    }
  }

  public PreChecks(Iterable<PreCheck> initialElements) {
    this();
    for (PreCheck element : initialElements) {
      add(element);
    }
  }

  public PreCheck get(int index)
  {
    return doGet(index);
  }

  public PreCheck set(int index, PreCheck e) {
    return doSet(index, e);
  }

  public int size() {
    return doSize();
  }

  @Override
  public boolean add(PreCheck e) {
    // Counting the change before the native call keeps iterators fail-fast; set does not touch
    // modCount because it leaves the size unchanged.
    modCount++;
    doAdd(e);
    return true;
  }

  @Override
  public void add(int index, PreCheck e) {
    modCount++;
    doAdd(index, e);
  }

  @Override
  public PreCheck remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public PreChecks(int initialCapacity, PreCheck e) {
    this(PointCalLibJNI.new_PreChecks__SWIG_2(initialCapacity, PreCheck.getCPtr(e), e), true);
  }

  private void doAdd(PreCheck e) {
    // The element is passed along with its address so it stays reachable for the whole native
    // call.
    PointCalLibJNI.PreChecks_doAdd__SWIG_0(swigCPtr, this, PreCheck.getCPtr(e), e);
  }

  private void doAdd(int index, PreCheck e) {
    PointCalLibJNI.PreChecks_doAdd__SWIG_1(swigCPtr, this, index, PreCheck.getCPtr(e), e);
  }

  private PreCheck doGet(int index) {
    // With ownership false, the returned wrapper never frees the element, which stays in the
    // native list.
    return new PreCheck(PointCalLibJNI.PreChecks_doGet(swigCPtr, this, index), false);
  }

  private PreCheck doRemove(int index) {
    // With ownership true, the caller's wrapper frees the removed element when it is deleted or
    // finalized.
    return new PreCheck(PointCalLibJNI.PreChecks_doRemove(swigCPtr, this, index), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    PointCalLibJNI.PreChecks_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private PreCheck doSet(int index, PreCheck e) {
    return new PreCheck(PointCalLibJNI.PreChecks_doSet(swigCPtr, this, index, PreCheck.getCPtr(e), e), true);
  }

  private int doSize() {
    return PointCalLibJNI.PreChecks_doSize(swigCPtr, this);
  }

  public long capacity() {
    return PointCalLibJNI.PreChecks_capacity(swigCPtr, this);
  }

  @Override
  public void clear() {
    PointCalLibJNI.PreChecks_clear(swigCPtr, this);
  }

  public PreChecks(PreChecks other) {
    this(PointCalLibJNI.new_PreChecks__SWIG_1(PreChecks.getCPtr(other), other), true);
  }

  @Override
  public boolean isEmpty() {
    return PointCalLibJNI.PreChecks_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    PointCalLibJNI.PreChecks_reserve(swigCPtr, this, n);
  }

  public PreChecks() {
    this(PointCalLibJNI.new_PreChecks__SWIG_0(), true);
  }

}
