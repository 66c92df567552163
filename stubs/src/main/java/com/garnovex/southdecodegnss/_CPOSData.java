// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _CPOSData {
    String mImageName = "";
    double mDLat;
    double mDLon;
    double mDAlt;
    double mDroll;
    double mDPitch;
    double mDYaw;

    public String getImageName() {
        return mImageName;
    }

    public void setImageName(String value) {
        mImageName = value;
    }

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

    public double getDroll() {
        return mDroll;
    }

    public void setDroll(double value) {
        mDroll = value;
    }

    public double getDPitch() {
        return mDPitch;
    }

    public void setDPitch(double value) {
        mDPitch = value;
    }

    public double getDYaw() {
        return mDYaw;
    }

    public void setDYaw(double value) {
        mDYaw = value;
    }
}
