package com.garnovex.southdecodegnss;

/**
 * Stand-in (the GNSS decoder's native library cannot be had): wrapper of the decoder's laser record of the INS, a
 * struct of _InsInfo. No field of it is read in the tree.
 */
public class _FSSLASER extends SwigStruct {
    protected _FSSLASER(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
