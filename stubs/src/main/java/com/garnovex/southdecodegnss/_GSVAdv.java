// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _GSVAdv {
    double mDPdop;
    double mDHdop;
    double mDVdop;
    int[] mNViewSat = new int[32];
    int[] mNSloveSat = new int[32];
    VectorSatInfo mM_SatInfoArray = new VectorSatInfo();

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

    public int[] getNViewSat() {
        return mNViewSat;
    }

    public void setNViewSat(int[] value) {
        mNViewSat = value;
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
