// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _RMC {
    _UTCDate mUTCDate = new _UTCDate();
    _UTCTime mUTCTime = new _UTCTime();
    double mDLat;
    double mDLon;
    double mDSpeed;
    double mDCourse;

    public _UTCDate getUTCDate() {
        return mUTCDate;
    }

    public void setUTCDate(_UTCDate value) {
        mUTCDate = value;
    }

    public _UTCTime getUTCTime() {
        return mUTCTime;
    }

    public void setUTCTime(_UTCTime value) {
        mUTCTime = value;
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

    public double getDSpeed() {
        return mDSpeed;
    }

    public void setDSpeed(double value) {
        mDSpeed = value;
    }

    public double getDCourse() {
        return mDCourse;
    }

    public void setDCourse(double value) {
        mDCourse = value;
    }
}
