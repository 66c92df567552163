package com.garnovex.southdecodegnss;

/**
 * Stand-in (the GNSS decoder's native library cannot be had): the common part of the decoder's
 * SWIG struct wrappers that only hold a struct of SouthDecodeGNSSlibJNI's memory and hand its
 * pointer on (getCPtr), as the wrappers in the tree call them.
 */
public class SwigStruct {
    protected transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected SwigStruct(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }

    protected static long getCPtr(SwigStruct obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
