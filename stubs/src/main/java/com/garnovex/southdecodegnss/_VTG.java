// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _VTG {
    double mDTracktrue;
    double mDSpeedkm;

    public double getDTracktrue() {
        return mDTracktrue;
    }

    public void setDTracktrue(double value) {
        mDTracktrue = value;
    }

    public double getDSpeedkm() {
        return mDSpeedkm;
    }

    public void setDSpeedkm(double value) {
        mDSpeedkm = value;
    }
}
