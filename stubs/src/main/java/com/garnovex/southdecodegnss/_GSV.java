// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _GSV {
    int mNViewSatNum;
    int mNLockSatNum;
    int[] mNSloveSat = new int[32];
    VectorSatInfo mM_SatInfoArray = new VectorSatInfo();

    public int getNViewSatNum() {
        return mNViewSatNum;
    }

    public void setNViewSatNum(int value) {
        mNViewSatNum = value;
    }

    public int getNLockSatNum() {
        return mNLockSatNum;
    }

    public void setNLockSatNum(int value) {
        mNLockSatNum = value;
    }

    public int[] getNSloveSat() {
        return mNSloveSat;
    }

    public void setNSloveSat(int[] value) {
        mNSloveSat = value;
    }

    public VectorSatInfo getM_SatInfoArray() {
        return mM_SatInfoArray;
    }

    public void setM_SatInfoArray(VectorSatInfo value) {
        mM_SatInfoArray = value;
    }
}
