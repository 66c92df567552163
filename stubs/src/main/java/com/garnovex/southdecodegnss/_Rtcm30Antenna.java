// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _Rtcm30Antenna {
    int mID;
    String mAntennaDescriptor = "";
    String mReceiverDescriptor = "";

    public int getID() {
        return mID;
    }

    public void setID(int value) {
        mID = value;
    }

    public String getAntennaDescriptor() {
        return mAntennaDescriptor;
    }

    public void setAntennaDescriptor(String value) {
        mAntennaDescriptor = value;
    }

    public String getReceiverDescriptor() {
        return mReceiverDescriptor;
    }

    public void setReceiverDescriptor(String value) {
        mReceiverDescriptor = value;
    }
}
