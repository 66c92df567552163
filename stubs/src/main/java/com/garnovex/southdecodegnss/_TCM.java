// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _TCM {
    double mDLat;
    double mDLon;
    double mDAlt;
    double mDRoll;
    double mDPitch;
    double mDHeading;
    double mDBubbleX;
    double mDBubbleY;
    double mDAntennaHeight;
    int mCACALIProgress;
    int mCAttitudeInitFlag;
    int mCTiltMeasureFlag;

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

    public double getDRoll() {
        return mDRoll;
    }

    public void setDRoll(double value) {
        mDRoll = value;
    }

    public double getDPitch() {
        return mDPitch;
    }

    public void setDPitch(double value) {
        mDPitch = value;
    }

    public double getDHeading() {
        return mDHeading;
    }

    public void setDHeading(double value) {
        mDHeading = value;
    }

    public double getDBubbleX() {
        return mDBubbleX;
    }

    public void setDBubbleX(double value) {
        mDBubbleX = value;
    }

    public double getDBubbleY() {
        return mDBubbleY;
    }

    public void setDBubbleY(double value) {
        mDBubbleY = value;
    }

    public double getDAntennaHeight() {
        return mDAntennaHeight;
    }

    public void setDAntennaHeight(double value) {
        mDAntennaHeight = value;
    }

    public int getCACALIProgress() {
        return mCACALIProgress;
    }

    public void setCACALIProgress(int value) {
        mCACALIProgress = value;
    }

    public int getCAttitudeInitFlag() {
        return mCAttitudeInitFlag;
    }

    public void setCAttitudeInitFlag(int value) {
        mCAttitudeInitFlag = value;
    }

    public int getCTiltMeasureFlag() {
        return mCTiltMeasureFlag;
    }

    public void setCTiltMeasureFlag(int value) {
        mCTiltMeasureFlag = value;
    }
}
