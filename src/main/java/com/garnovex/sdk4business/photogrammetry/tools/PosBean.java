/*
 * Plain holder for one photo's position record: name, point ID, latitude, longitude, altitude, x
 * and y, and yaw, pitch and roll. Each value is read and written through its own accessor, with no
 * checks or conversion.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

public class PosBean {
    private String photoName;
    /**
     * 点序号：照片名去掉扩展名
     */
    private String id;
    /**
     * Latitude, longitude and altitude start at 0.0, and x, y and the angles take Java's default
     * of 0, so an unset value looks the same as a real zero.
     */
    private double Latitude = 0.0;
    private double Longitude = 0.0;
    private double Altitude = 0.0;

    private double x;
    private double y;
    private double Yaw;
    private double Pitch;
    private double Roll;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // The ID is stored as given; nothing here strips the extension described for the field.
        this.id = id;
    }

    public double getAltitude() {
        return Altitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getPhotoName() {
        return photoName;
    }

    public double getPitch() {
        return Pitch;
    }

    public double getRoll() {
        return Roll;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getYaw() {
        return Yaw;
    }

    public void setAltitude(double altitude) {
        Altitude = altitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPitch(double pitch) {
        Pitch = pitch;
    }

    public void setRoll(double roll) {
        Roll = roll;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setYaw(double yaw) {
        Yaw = yaw;
    }
}
