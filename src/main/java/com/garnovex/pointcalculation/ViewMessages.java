/*
 * Exposes a native list of ViewMessage objects through the Java List interface. Size, element
 * access and every change are delegated to PointCalLibJNI with the address in swigCPtr, so the
 * Java object stores no elements. Structural changes increment modCount first, which keeps
 * AbstractList iterators fail-fast. Elements read with get are borrowed wrappers, whereas removed
 * or replaced elements come back as wrappers that free their own native memory. delete releases
 * the list only when this wrapper owns it.
 */
package com.garnovex.pointcalculation;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ViewMessages extends AbstractList<ViewMessage> implements RandomAccess {
  /**
   * Native address of the list; 0 after delete.
   */
  private transient long swigCPtr;
  /**
   * Decides whether delete frees the native list; false for wrappers that only borrow it.
   */
  protected transient boolean swigCMemOwn;

  protected ViewMessages(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null list yields address 0, which is what native calls receive for it.
   */
  protected static long getCPtr(ViewMessages obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the free and the address zeroed after it, so the list is released
   * at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PointCalLibJNI.delete_ViewMessages(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ViewMessages(ViewMessage[] initialElements) {
    this();
    // Reserving the array length up front spares the native side from regrowing on each add.
    reserve(initialElements.length);

    for (ViewMessage element : initialElements) {
      add(element);
    }
  }

  public ViewMessages(Iterable<ViewMessage> initialElements) {
    this();
    for (ViewMessage element : initialElements) {
      add(element);
    }
  }

  public ViewMessage get(int index)
  {
    return doGet(index);
  }

  public ViewMessage set(int index, ViewMessage e) {
    return doSet(index, e);
  }

  public int size() {
    return doSize();
  }

  @Override
  public boolean add(ViewMessage e) {
    // Bumping modCount before delegating makes an open iterator fail on its next step; add always
    // reports true.
    modCount++;
    doAdd(e);
    return true;
  }

  @Override
  public void add(int index, ViewMessage e) {
    modCount++;
    doAdd(index, e);
  }

  @Override
  public ViewMessage remove(int index) {
    modCount++;
    return doRemove(index);
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public ViewMessages(int initialCapacity, ViewMessage e) {
    this(PointCalLibJNI.new_ViewMessages__SWIG_2(initialCapacity, ViewMessage.getCPtr(e), e), true);
  }

  private void doAdd(ViewMessage e) {
    // Passing the element object alongside its address keeps it reachable until the native call
    // returns.
    PointCalLibJNI.ViewMessages_doAdd__SWIG_0(swigCPtr, this, ViewMessage.getCPtr(e), e);
  }

  private void doAdd(int index, ViewMessage e) {
    PointCalLibJNI.ViewMessages_doAdd__SWIG_1(swigCPtr, this, index, ViewMessage.getCPtr(e), e);
  }

  private ViewMessage doGet(int index) {
    // Built without ownership: deleting this wrapper never frees the element held by the list.
    return new ViewMessage(PointCalLibJNI.ViewMessages_doGet(swigCPtr, this, index), false);
  }

  private ViewMessage doRemove(int index) {
    // Built with ownership, so the removed element is freed when the caller deletes the wrapper or
    // it is finalized.
    return new ViewMessage(PointCalLibJNI.ViewMessages_doRemove(swigCPtr, this, index), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    PointCalLibJNI.ViewMessages_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  private ViewMessage doSet(int index, ViewMessage e) {
    // The returned wrapper owns its native element, which its delete or finalize frees.
    return new ViewMessage(PointCalLibJNI.ViewMessages_doSet(swigCPtr, this, index, ViewMessage.getCPtr(e), e), true);
  }

  private int doSize() {
    return PointCalLibJNI.ViewMessages_doSize(swigCPtr, this);
  }

  public long capacity() {
    return PointCalLibJNI.ViewMessages_capacity(swigCPtr, this);
  }

  @Override
  public void clear() {
    PointCalLibJNI.ViewMessages_clear(swigCPtr, this);
  }

  public ViewMessages(ViewMessages other) {
    // Copies from the other list's address; a null other passes 0.
    this(PointCalLibJNI.new_ViewMessages__SWIG_1(ViewMessages.getCPtr(other), other), true);
  }

  @Override
  public boolean isEmpty() {
    return PointCalLibJNI.ViewMessages_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    PointCalLibJNI.ViewMessages_reserve(swigCPtr, this, n);
  }

  public ViewMessages() {
    this(PointCalLibJNI.new_ViewMessages__SWIG_0(), true);
  }

}
