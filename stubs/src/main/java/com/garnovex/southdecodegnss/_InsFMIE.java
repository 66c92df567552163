package com.garnovex.southdecodegnss;

/**
 * Stand-in (the GNSS decoder's native library cannot be had): wrapper of the decoder's INS FMIE record, a
 * struct of _InsInfo. No field of it is read in the tree.
 */
public class _InsFMIE extends SwigStruct {
    protected _InsFMIE(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
