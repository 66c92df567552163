// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _ARHData {
    double mDCourse;
    double mDPitch;
    double mDRoll;
    int mNAge;

    public double getDCourse() {
        return mDCourse;
    }

    public void setDCourse(double value) {
        mDCourse = value;
    }

    public double getDPitch() {
        return mDPitch;
    }

    public void setDPitch(double value) {
        mDPitch = value;
    }

    public double getDRoll() {
        return mDRoll;
    }

    public void setDRoll(double value) {
        mDRoll = value;
    }

    public int getNAge() {
        return mNAge;
    }

    public void setNAge(int value) {
        mNAge = value;
    }
}
