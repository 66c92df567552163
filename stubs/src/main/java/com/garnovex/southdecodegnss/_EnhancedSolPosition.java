// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _EnhancedSolPosition {
    double mDLat;
    double mDLon;
    double mDAlt;

    public double getDLat() {
        return mDLat;
    }

    public void setDLat(double value) {
        mDLat = value;
    }

    public double getDLon() {
        return mDLon;
    }

    public void setDLon(double value) {
        mDLon = value;
    }

    public double getDAlt() {
        return mDAlt;
    }

    public void setDAlt(double value) {
        mDAlt = value;
    }
}
