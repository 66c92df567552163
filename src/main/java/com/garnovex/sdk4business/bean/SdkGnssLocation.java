/*
 * Mutable snapshot of one positioning result: an engine code and a solution state, three
 * latitude/longitude/altitude sets, plane coordinates e/n/h, a time value, precision and satellite
 * counts, base-station details, attitude angles and laser-derived positions. It is filled through
 * setters or rebuilt from an android.os.Parcel by the protected constructor. That constructor
 * reads values by position, so whatever writes the Parcel must emit the same types in the same
 * order. The class does not implement Parcelable, so that read order is the contract a writer must
 * follow. The attitude and laser fields are public and can also be changed directly, without their
 * accessors.
 */
package com.garnovex.sdk4business.bean;

import android.os.Parcel;

public class SdkGnssLocation {
    private int engine;
    /**
     * First of three independent position triples (this one, the tcm fields and the station
     * fields), alongside the plane coordinates e/n/h. Nothing here keeps these sets consistent
     * with one another.
     */
    private double lat;
    private double lon;
    private double alt;
    private double oAlt;
    private double tcmLat;
    private double tcmlon;
    private double tcmAlt;
    private int tcmState;
    private double e;
    private double n;
    private double h;
    /**
     * Held as a long and read with readLong. The writer must use writeLong at this position,
     * because an int there would shift every later read.
     */
    private long utcTime;
    /**
     * An integer code stored as given, with no range check. StakeResultBean keeps its solution
     * state as a String instead.
     */
    private int solutionState;
    /**
     * The dilution-of-precision values and hrms/vrms are plain doubles with no validation. A value
     * of 0.0 cannot be told apart from a value that was never set.
     */
    private double pdop;
    private double hdop;
    private double vdop;
    /**
     * lockSatNum and viewSatNum are set independently; nothing here enforces lockSatNum <=
     * viewSatNum.
     */
    private int lockSatNum;
    private double hrms;
    private double vrms;
    private int viewSatNum;
    private int rtcmStatus;
    private double rtcmEast;
    private double rtcmNorth;
    private double rtcmElev;
    private double diffAge;
    private int filterNum;
    /**
     * May be null: the no-argument constructor leaves it null, and readString can return null.
     */
    private String stationID;
    private double stationLon;
    private double stationLat;
    private double stationAlt;
    private double stationDis;
    private double stationSpaceDis;

    /**
     * Leaves every number at 0 and both strings (stationID and laserType) null.
     */
    public SdkGnssLocation() {
    }

    /**
     * Each read consumes the next value at the Parcel's current position. Reading in a different
     * order from the writer, for example reading lat before the int engine, misreads every value
     * that follows.
     */
    protected SdkGnssLocation(Parcel in) {
        engine = in.readInt();
        lat = in.readDouble();
        lon = in.readDouble();
        alt = in.readDouble();
        oAlt = in.readDouble();
        tcmLat = in.readDouble();
        tcmlon = in.readDouble();
        tcmAlt = in.readDouble();
        tcmState = in.readInt();
        e = in.readDouble();
        n = in.readDouble();
        h = in.readDouble();
        utcTime = in.readLong();
        solutionState = in.readInt();
        pdop = in.readDouble();
        hdop = in.readDouble();
        vdop = in.readDouble();
        lockSatNum = in.readInt();
        hrms = in.readDouble();
        vrms = in.readDouble();
        viewSatNum = in.readInt();
        rtcmStatus = in.readInt();
        rtcmEast = in.readDouble();
        rtcmNorth = in.readDouble();
        rtcmElev = in.readDouble();
        filterNum = in.readInt();
        // The first of two strings in the sequence. Because strings and numbers are interleaved,
        // reordering either side throws every following field out of step.
        stationID = in.readString();
        stationLon = in.readDouble();
        stationLat = in.readDouble();
        stationAlt = in.readDouble();
        stationDis = in.readDouble();
        stationSpaceDis = in.readDouble();

        // The attitude and laser values come last, after stationSpaceDis. Java lets a constructor
        // assign fields that are declared later in the class, which is why these work.
        headingAngle = in.readDouble();
        pitchAngle = in.readDouble();
        rollAngle = in.readDouble();
        laserLat = in.readDouble();
        laserLon = in.readDouble();
        laserAlt = in.readDouble();
        laserDistance = in.readDouble();
        laserType = in.readString();
        // The two camera pixel positions are read with readInt and widened to double, so the
        // writer must put ints here even though the fields and setters are double; for example, an
        // int 640 becomes 640.0.
        laserPointXInCamera = in.readInt();
        laserPointYInCamera = in.readInt();
        // Read as a double, unlike the two int reads before it.
        laserPointMultipleInCamera = in.readDouble();
        laserRoll = in.readDouble();
        laserPitch = in.readDouble();
        laserHeading = in.readDouble();
        laserModuleLat = in.readDouble();
        laserModuleLon = in.readDouble();
        laserModuleAlt  = in.readDouble();

    }

    public int getEngine() {
        return engine;
    }

    public void setEngine(int engine) {
        this.engine = engine;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public double getoAlt() {
        return oAlt;
    }

    public void setoAlt(double oAlt) {
        this.oAlt = oAlt;
    }

    public double getTcmLat() {
        return tcmLat;
    }

    public void setTcmLat(double tcmLat) {
        this.tcmLat = tcmLat;
    }

    public double getTcmlon() {
        return tcmlon;
    }

    public void setTcmlon(double tcmlon) {
        this.tcmlon = tcmlon;
    }

    public double getTcmAlt() {
        return tcmAlt;
    }

    public void setTcmAlt(double tcmAlt) {
        this.tcmAlt = tcmAlt;
    }

    public int getTcmState() {
        return tcmState;
    }

    public void setTcmState(int tcmState) {
        this.tcmState = tcmState;
    }

    public double getE() {
        return e;
    }

    public void setE(double e) {
        this.e = e;
    }

    public double getN() {
        return n;
    }

    public void setN(double n) {
        this.n = n;
    }

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    public int getSolutionState() {
        return solutionState;
    }

    public void setSolutionState(int solutionState) {
        this.solutionState = solutionState;
    }

    public double getPdop() {
        return pdop;
    }

    public void setPdop(double pdop) {
        this.pdop = pdop;
    }

    public double getHdop() {
        return hdop;
    }

    public void setHdop(double hdop) {
        this.hdop = hdop;
    }

    public double getVdop() {
        return vdop;
    }

    public void setVdop(double vdop) {
        this.vdop = vdop;
    }

    public int getLockSatNum() {
        return lockSatNum;
    }

    public void setLockSatNum(int lockSatNum) {
        this.lockSatNum = lockSatNum;
    }

    public double getHrms() {
        return hrms;
    }

    public void setHrms(double hrms) {
        this.hrms = hrms;
    }

    public double getVrms() {
        return vrms;
    }

    public void setVrms(double vrms) {
        this.vrms = vrms;
    }

    public int getViewSatNum() {
        return viewSatNum;
    }

    public void setViewSatNum(int viewSatNum) {
        this.viewSatNum = viewSatNum;
    }

    public int getRtcmStatus() {
        return rtcmStatus;
    }

    public void setRtcmStatus(int rtcmStatus) {
        this.rtcmStatus = rtcmStatus;
    }

    public double getRtcmEast() {
        return rtcmEast;
    }

    public void setRtcmEast(double rtcmEast) {
        this.rtcmEast = rtcmEast;
    }

    public double getRtcmNorth() {
        return rtcmNorth;
    }

    public void setRtcmNorth(double rtcmNorth) {
        this.rtcmNorth = rtcmNorth;
    }

    public double getRtcmElev() {
        return rtcmElev;
    }

    public void setRtcmElev(double rtcmElev) {
        this.rtcmElev = rtcmElev;
    }

    public double getDiffAge() {
        return diffAge;
    }

    public void setDiffAge(double diffAge) {
        this.diffAge = diffAge;
    }

    public int getFilterNum() {
        return filterNum;
    }

    public void setFilterNum(int filterNum) {
        this.filterNum = filterNum;
    }

    public String getStationID() {
        return stationID;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public double getStationLon() {
        return stationLon;
    }

    public void setStationLon(double stationLon) {
        this.stationLon = stationLon;
    }

    public double getStationLat() {
        return stationLat;
    }

    public void setStationLat(double stationLat) {
        this.stationLat = stationLat;
    }

    public double getStationAlt() {
        return stationAlt;
    }

    public void setStationAlt(double stationAlt) {
        this.stationAlt = stationAlt;
    }

    public double getStationDis() {
        return stationDis;
    }

    public void setStationDis(double stationDis) {
        this.stationDis = stationDis;
    }

    public double getStationSpaceDis() {
        return stationSpaceDis;
    }

    public void setStationSpaceDis(double stationSpaceDis) {
        this.stationSpaceDis = stationSpaceDis;
    }

    /**
     * The accessors from here down wrap the public fields declared at the end of the class.
     * Reading or writing through a setter or directly through the field changes the same value.
     */
    public double getHeadingAngle() {
        return headingAngle;
    }

    public void setHeadingAngle(double headingAngle) {
        this.headingAngle = headingAngle;
    }

    public double getPitchAngle() {
        return pitchAngle;
    }

    public void setPitchAngle(double pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    public double getRollAngle() {
        return rollAngle;
    }

    public void setRollAngle(double rollAngle) {
        this.rollAngle = rollAngle;
    }

    public double getLaserLat() {
        return laserLat;
    }

    public void setLaserLat(double laserLat) {
        this.laserLat = laserLat;
    }

    public double getLaserLon() {
        return laserLon;
    }

    public void setLaserLon(double laserLon) {
        this.laserLon = laserLon;
    }

    public double getLaserAlt() {
        return laserAlt;
    }

    public void setLaserAlt(double laserAlt) {
        this.laserAlt = laserAlt;
    }

    public double getLaserDistance() {
        return laserDistance;
    }

    public void setLaserDistance(double laserDistance) {
        this.laserDistance = laserDistance;
    }
    /**
     * Returns null when the value was never set or was null in the Parcel.
     */
    public String getLaserType() {
        return laserType;
    }

    public void setLaserType(String laserType) {
        this.laserType = laserType;
    }

    /**
     * Returns the double field. When the object came from a Parcel, this value is always a whole
     * number, because it was read as an int.
     */
    public double getLaserPointXInCamera() {
        return laserPointXInCamera;
    }

    public void setLaserPointXInCamera(double laserPointXInCamera) {
        this.laserPointXInCamera = laserPointXInCamera;
    }

    public double getLaserPointYInCamera() {
        return laserPointYInCamera;
    }

    public void setLaserPointYInCamera(double laserPointYInCamera) {
        this.laserPointYInCamera = laserPointYInCamera;
    }

    public double getLaserPointMultipleInCamera() {
        return laserPointMultipleInCamera;
    }

    public void setLaserPointMultipleInCamera(double laserPointMultipleInCamera) {
        this.laserPointMultipleInCamera = laserPointMultipleInCamera;
    }

    public double getLaserRoll() {
        return laserRoll;
    }

    public void setLaserRoll(double laserRoll) {
        this.laserRoll = laserRoll;
    }

    public double getLaserPitch() {
        return laserPitch;
    }

    public void setLaserPitch(double laserPitch) {
        this.laserPitch = laserPitch;
    }

    public double getLaserHeading() {
        return laserHeading;
    }

    public void setLaserHeading(double laserHeading) {
        this.laserHeading = laserHeading;
    }

    public double getLaserModuleLat() {
        return laserModuleLat;
    }

    public void setLaserModuleLat(double laserModuleLat) {
        this.laserModuleLat = laserModuleLat;
    }

    public double getLaserModuleLon() {
        return laserModuleLon;
    }

    public void setLaserModuleLon(double laserModuleLon) {
        this.laserModuleLon = laserModuleLon;
    }

    public double getLaserModuleAlt() {
        return laserModuleAlt;
    }

    public void setLaserModuleAlt(double laserModuleAlt) {
        this.laserModuleAlt = laserModuleAlt;
    }

    /**
     * Unlike the private fields above, these are public, so callers can change them without going
     * through the setters and without any checks.
     */
    public double headingAngle;
    public double pitchAngle;
    public double rollAngle;
    public double laserLat;
    public double laserLon;
    public double laserAlt;
    public double laserDistance;
    public String laserType;
    /**
     * Declared double, while the Parcel constructor fills them from ints.
     */
    public double laserPointXInCamera;
    public double laserPointYInCamera;
    public double laserPointMultipleInCamera;
    public double laserRoll;
    public double laserPitch;
    public double laserHeading;
    public double laserModuleLat;
    public double laserModuleLon;
    public double laserModuleAlt;
}
