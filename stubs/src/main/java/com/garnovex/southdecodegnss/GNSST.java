package com.garnovex.southdecodegnss;

/**
 * Stand-in (the GNSS decoder's native library cannot be had): wrapper of the decoder's GNSS time of an INS record, a
 * struct of _InsInfo. No field of it is read in the tree.
 */
public class GNSST extends SwigStruct {
    protected GNSST(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }
}
