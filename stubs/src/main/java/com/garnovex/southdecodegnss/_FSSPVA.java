package com.garnovex.southdecodegnss;

/**
 * Stand-in (the GNSS decoder's native library cannot be had): wrapper of the decoder's position/velocity/attitude record (FSS), a
 * struct of _InsInfo. No field of it is read in the tree.
 */
public class _FSSPVA extends SwigStruct {
    protected _FSSPVA(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
