// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _UTCTime {
    int mNHour;
    int mNMinute;
    double mDSecond;

    public int getNHour() {
        return mNHour;
    }

    public void setNHour(int value) {
        mNHour = value;
    }

    public int getNMinute() {
        return mNMinute;
    }

    public void setNMinute(int value) {
        mNMinute = value;
    }

    public double getDSecond() {
        return mDSecond;
    }

    public void setDSecond(double value) {
        mDSecond = value;
    }
}
