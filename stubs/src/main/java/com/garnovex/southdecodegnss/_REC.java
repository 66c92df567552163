// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _REC {
    String mSFileName = "";

    public String getSFileName() {
        return mSFileName;
    }

    public void setSFileName(String value) {
        mSFileName = value;
    }
}
