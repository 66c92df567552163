// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _GST {
    double mDRms;
    double mDLatStd;
    double mDLonStd;
    double mDAltStd;

    public double getDRms() {
        return mDRms;
    }

    public void setDRms(double value) {
        mDRms = value;
    }

    public double getDLatStd() {
        return mDLatStd;
    }

    public void setDLatStd(double value) {
        mDLatStd = value;
    }

    public double getDLonStd() {
        return mDLonStd;
    }

    public void setDLonStd(double value) {
        mDLonStd = value;
    }

    public double getDAltStd() {
        return mDAltStd;
    }

    public void setDAltStd(double value) {
        mDAltStd = value;
    }
}
