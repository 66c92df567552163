// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class zGPST {
    int mWeek;
    double mSec;

    public int getWeek() {
        return mWeek;
    }

    public void setWeek(int value) {
        mWeek = value;
    }

    public double getSec() {
        return mSec;
    }

    public void setSec(double value) {
        mSec = value;
    }
}
