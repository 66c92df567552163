// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

/**
 * Values live in plain Java fields with no native struct behind them; setUTCDate and setUTCTime
 * keep the caller's objects, so later changes to those objects show here, whereas a SWIG wrapper's
 * setter copies the struct's contents into native memory.
 */
public class _PST {
    _UTCDate mUTCDate = new _UTCDate();
    _UTCTime mUTCTime = new _UTCTime();
    double mDLat;
    double mDLon;
    double mDAlt;
    int mNSolution;
    int mNSatNum;
    int mNSatNumSlove;
    double mDPdop;
    double mDHdop;
    double mDVdop;
    double mDRms;
    double mDLatStd;
    double mDLonStd;
    double mDAltStd;
    double mDAge;
    String mStrBaseID = "";
    int mNEngine;
    String mStrEngine = "";
    int mNCount;
    double mDCGCS2000Lat;
    double mDCGCS2000Lon;
    double mDCGCS2000Alt;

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

    public int getNSatNumSlove() {
        return mNSatNumSlove;
    }

    public void setNSatNumSlove(int value) {
        mNSatNumSlove = value;
    }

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

    public double getDRms() {
        return mDRms;
    }

    public void setDRms(double value) {
        mDRms = value;
    }

    public double getDLatStd() {
        return mDLatStd;
    }

    public void setDLatStd(double value) {
        mDLatStd = value;
    }

    public double getDLonStd() {
        return mDLonStd;
    }

    public void setDLonStd(double value) {
        mDLonStd = value;
    }

    public double getDAltStd() {
        return mDAltStd;
    }

    public void setDAltStd(double value) {
        mDAltStd = value;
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

    public int getNEngine() {
        return mNEngine;
    }

    public void setNEngine(int value) {
        mNEngine = value;
    }

    public String getStrEngine() {
        return mStrEngine;
    }

    public void setStrEngine(String value) {
        mStrEngine = value;
    }

    public int getNCount() {
        return mNCount;
    }

    public void setNCount(int value) {
        mNCount = value;
    }

    public double getDCGCS2000Lat() {
        return mDCGCS2000Lat;
    }

    public void setDCGCS2000Lat(double value) {
        mDCGCS2000Lat = value;
    }

    public double getDCGCS2000Lon() {
        return mDCGCS2000Lon;
    }

    public void setDCGCS2000Lon(double value) {
        mDCGCS2000Lon = value;
    }

    public double getDCGCS2000Alt() {
        return mDCGCS2000Alt;
    }

    public void setDCGCS2000Alt(double value) {
        mDCGCS2000Alt = value;
    }
}
