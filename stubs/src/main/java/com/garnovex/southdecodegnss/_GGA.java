// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

/**
 * Fields here are plain Java fields with no native memory behind them, so setUTCTime keeps the
 * caller's object itself, where a SWIG struct wrapper copies its contents.
 */
public class _GGA {
    _UTCTime mUTCTime = new _UTCTime();
    double mDLat;
    double mDLon;
    double mDAlt;
    int mNSolution;
    int mNSatNum;
    double mDHdop;
    double mDUndulation;
    double mDAge;
    String mStrBaseID = "";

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

    public double getDAlt() {
        return mDAlt;
    }

    public void setDAlt(double value) {
        mDAlt = value;
    }

    public int getNSolution() {
        return mNSolution;
    }

    public void setNSolution(int value) {
        mNSolution = value;
    }

    public int getNSatNum() {
        return mNSatNum;
    }

    public void setNSatNum(int value) {
        mNSatNum = value;
    }

    public double getDHdop() {
        return mDHdop;
    }

    public void setDHdop(double value) {
        mDHdop = value;
    }

    public double getDUndulation() {
        return mDUndulation;
    }

    public void setDUndulation(double value) {
        mDUndulation = value;
    }

    public double getDAge() {
        return mDAge;
    }

    public void setDAge(double value) {
        mDAge = value;
    }

    public String getStrBaseID() {
        return mStrBaseID;
    }

    public void setStrBaseID(String value) {
        mStrBaseID = value;
    }
}
