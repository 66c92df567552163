// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder; see CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _RtcmMSM {
    char mMultipleMessageBit;
    int mM_SatelliteSystem;
    double mGNSS_EpochTime;
    int mDayofWeek;
    java.util.Map<Integer, _GnssSVObs> mM_GnssSvObs = new java.util.LinkedHashMap<>();

    public char getMultipleMessageBit() {
        return mMultipleMessageBit;
    }

    public void setMultipleMessageBit(char value) {
        mMultipleMessageBit = value;
    }

    public int getM_SatelliteSystem() {
        return mM_SatelliteSystem;
    }

    public void setM_SatelliteSystem(int value) {
        mM_SatelliteSystem = value;
    }

    public double getGNSS_EpochTime() {
        return mGNSS_EpochTime;
    }

    public void setGNSS_EpochTime(double value) {
        mGNSS_EpochTime = value;
    }

    public int getDayofWeek() {
        return mDayofWeek;
    }

    public void setDayofWeek(int value) {
        mDayofWeek = value;
    }

    public java.util.Map<Integer, _GnssSVObs> getM_GnssSvObs() {
        return mM_GnssSvObs;
    }

    public void setM_GnssSvObs(java.util.Map<Integer, _GnssSVObs> value) {
        mM_GnssSvObs = value;
    }
}
