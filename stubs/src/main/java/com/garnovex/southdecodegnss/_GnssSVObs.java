// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder; see CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _GnssSVObs {
    VectorGnssOBS40 mM_GnssOBS = new VectorGnssOBS40();
    int mM_Used;
    int mGlofreq;
    int mSV;

    public VectorGnssOBS40 getM_GnssOBS() {
        return mM_GnssOBS;
    }

    public void setM_GnssOBS(VectorGnssOBS40 value) {
        mM_GnssOBS = value;
    }

    public int getM_Used() {
        return mM_Used;
    }

    public void setM_Used(int value) {
        mM_Used = value;
    }

    public int getGlofreq() {
        return mGlofreq;
    }

    public void setGlofreq(int value) {
        mGlofreq = value;
    }

    public int getSV() {
        return mSV;
    }

    public void setSV(int value) {
        mSV = value;
    }
}
