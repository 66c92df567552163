// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder; see CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _RTCM30 {
    int mType;
    _RtcmMSM mM_RtcmMSM = new _RtcmMSM();

    public int getType() {
        return mType;
    }

    public void setType(int value) {
        mType = value;
    }

    public _RtcmMSM getM_RtcmMSM() {
        return mM_RtcmMSM;
    }

    public void setM_RtcmMSM(_RtcmMSM value) {
        mM_RtcmMSM = value;
    }
}
