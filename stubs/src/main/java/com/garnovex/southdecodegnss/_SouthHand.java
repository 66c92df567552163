// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder; see CGnssDecoderJava.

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

    public void setSN(String value) {
        mSN = value;
    }

    public String getPID() {
        return mPID;
    }

    public void setPID(String value) {
        mPID = value;
    }

    public String getHandSN() {
        return mHandSN;
    }

    public void setHandSN(String value) {
        mHandSN = value;
    }

    public String getHandPID() {
        return mHandPID;
    }

    public void setHandPID(String value) {
        mHandPID = value;
    }

    public String getRNDID() {
        return mRNDID;
    }

    public void setRNDID(String value) {
        mRNDID = value;
    }
}
