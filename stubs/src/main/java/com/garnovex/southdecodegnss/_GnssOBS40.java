// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder; see CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _GnssOBS40 {
    int mOBS_Type;
    int mTrackMode;
    double mValue;

    public int getOBS_Type() {
        return mOBS_Type;
    }

    public void setOBS_Type(int value) {
        mOBS_Type = value;
    }

    public int getTrackMode() {
        return mTrackMode;
    }

    public void setTrackMode(int value) {
        mTrackMode = value;
    }

    public double getValue() {
        return mValue;
    }

    public void setValue(double value) {
        mValue = value;
    }
}
