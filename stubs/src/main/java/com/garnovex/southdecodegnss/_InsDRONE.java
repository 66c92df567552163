package com.garnovex.southdecodegnss;

/**
 * Stand-in (the GNSS decoder's native library cannot be had): wrapper of the decoder's drone record of the INS, a
 * struct of _InsInfo. No field of it is read in the tree.
 */
public class _InsDRONE extends SwigStruct {
    protected _InsDRONE(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
