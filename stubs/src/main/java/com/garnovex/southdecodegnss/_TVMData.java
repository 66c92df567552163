// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _TVMData {
    double mDLat;
    double mDLon;
    double mDAlt;
    double mDX;
    double mDY;
    double mDZ;
    double mDW;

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

    public double getDX() {
        return mDX;
    }

    public void setDX(double value) {
        mDX = value;
    }

    public double getDY() {
        return mDY;
    }

    public void setDY(double value) {
        mDY = value;
    }

    public double getDZ() {
        return mDZ;
    }

    public void setDZ(double value) {
        mDZ = value;
    }

    public double getDW() {
        return mDW;
    }

    public void setDW(double value) {
        mDW = value;
    }
}
