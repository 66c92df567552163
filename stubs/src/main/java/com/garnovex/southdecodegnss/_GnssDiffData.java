// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _GnssDiffData {
    int mNType;
    _RTCM30 mM_RTCM30 = new _RTCM30();

    public int getNType() {
        return mNType;
    }

    public void setNType(int value) {
        mNType = value;
    }

    public _RTCM30 getM_RTCM30() {
        return mM_RTCM30;
    }
}
