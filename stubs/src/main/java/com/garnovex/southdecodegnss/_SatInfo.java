// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _SatInfo {
    int mNPRN;
    int mNElev;
    int mNAzimuth;
    int mNStatus;
    double[] mDSNR = new double[8];

    public int getNPRN() {
        return mNPRN;
    }

    public void setNPRN(int value) {
        mNPRN = value;
    }

    public int getNElev() {
        return mNElev;
    }

    public void setNElev(int value) {
        mNElev = value;
    }

    public int getNAzimuth() {
        return mNAzimuth;
    }

    public void setNAzimuth(int value) {
        mNAzimuth = value;
    }

    public int getNStatus() {
        return mNStatus;
    }

    public void setNStatus(int value) {
        mNStatus = value;
    }

    public double[] getDSNR() {
        return mDSNR;
    }

    public void setDSNR(double[] value) {
        mDSNR = value;
    }
}
