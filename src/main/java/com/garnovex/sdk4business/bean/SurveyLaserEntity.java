/*
 * Plain mutable holder for one laser measurement: the distance, a position converted from it,
 * three angles, and the laser module's own latitude, longitude and altitude. It has no logic.
 * Every field starts at 0.0 and changes only through its setter, so 0.0 also stands for a value
 * that was never set. SdkGnssLocation carries the same quantities under different module field
 * names, so copying between the two needs a field-by-field mapping.
 */
package com.garnovex.sdk4business.bean;

public class SurveyLaserEntity {


    /**
     * 激光测量数据
     */
    private double laserDistance;
    /**
     * 激光换算坐标
     * 纬度
     */
    private  double laserLat ;
    /**
     * 经度
     */
    private double laserLon ;
    /**
     * 高度
     */
    private  double laserAlt ;

    /**
     * 激光换算角度
     */
    private double laserRoll;
    /**
     * Pitch and heading belong with laserRoll in the angle group described above. Like the other
     * fields they are doubles with no range limits, so any value is stored as given.
     */
    private double laserPitch;
    private double laserHeading;

    /**
     * 纬度
     */
    private  double laserModuleLatitude;
    /**
     * 经度
     */
    private  double laserModuleLongitude;
    /**
     * 高度
     */
    private double laserModuleAltitude;

    /**
     * Each accessor maps one to one onto its field with no conversion, so a getter returns exactly
     * what its setter stored.
     */
    public double getLaserDistance() {
        return laserDistance;
    }

    public void setLaserDistance(double laserDistance) {
        this.laserDistance = laserDistance;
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

    public double getLaserModuleLatitude() {
        return laserModuleLatitude;
    }

    public void setLaserModuleLatitude(double laserModuleLatitude) {
        this.laserModuleLatitude = laserModuleLatitude;
    }

    public double getLaserModuleLongitude() {
        return laserModuleLongitude;
    }

    public void setLaserModuleLongitude(double laserModuleLongitude) {
        this.laserModuleLongitude = laserModuleLongitude;
    }

    public double getLaserModuleAltitude() {
        return laserModuleAltitude;
    }

    public void setLaserModuleAltitude(double laserModuleAltitude) {
        this.laserModuleAltitude = laserModuleAltitude;
    }
}
