// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _GSA {
    double mDPdop;
    double mDHdop;
    double mDVdop;

    public double getDPdop() {
        return mDPdop;
    }

    public void setDPdop(double value) {
        mDPdop = value;
    }

    public double getDHdop() {
        return mDHdop;
    }

    public void setDHdop(double value) {
        mDHdop = value;
    }

    public double getDVdop() {
        return mDVdop;
    }

    public void setDVdop(double value) {
        mDVdop = value;
    }
}
