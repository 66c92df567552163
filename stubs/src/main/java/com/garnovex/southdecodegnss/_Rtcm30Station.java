// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _Rtcm30Station {
    int mID;
    double mX;
    double mY;
    double mZ;
    double mHeight;

    public int getID() {
        return mID;
    }

    public void setID(int value) {
        mID = value;
    }

    public double getX() {
        return mX;
    }

    public void setX(double value) {
        mX = value;
    }

    public double getY() {
        return mY;
    }

    public void setY(double value) {
        mY = value;
    }

    public double getZ() {
        return mZ;
    }

    public void setZ(double value) {
        mZ = value;
    }

    public double getHeight() {
        return mHeight;
    }

    public void setHeight(double value) {
        mHeight = value;
    }
}
