// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): the serial numbers and ids of the licence dongle and the handheld,
// as CGnssDecoderJava.GetSouthSNPID reports them.

package com.garnovex.southdecodegnss;

public class _SouthHand {
    String mSN = "";
    String mPID = "";
    String mHandSN = "";
    String mHandPID = "";
    String mRNDID = "";

    public String getSN() {
        return mSN;
    }

    public String getPID() {
        return mPID;
    }

    public String getHandSN() {
        return mHandSN;
    }

    public String getHandPID() {
        return mHandPID;
    }

    public String getRNDID() {
        return mRNDID;
    }
}
