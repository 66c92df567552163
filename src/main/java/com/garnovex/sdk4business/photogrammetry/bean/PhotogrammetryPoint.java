/*
 * Plain data holder for one named survey point that keeps a longitude/latitude/altitude position
 * and a north/east/high position side by side, with no link or conversion between them.
 */
package com.garnovex.sdk4business.photogrammetry.bean;

public class PhotogrammetryPoint {
    /**
     * Boxed, so it can be null, unlike the primitive coordinate fields, which default to 0.
     */
    private Long SurveyBaseId;

    private String   PointName;

    private double Longitude;
    private double Latitude;
    private  double Altitude;

    private double North;
    private double East;
    private double High;

    public Long getSurveyBaseId() {
        return SurveyBaseId;
    }

    public void setSurveyBaseId(Long surveyBaseId) {
        SurveyBaseId = surveyBaseId;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getAltitude() {
        return Altitude;
    }

    public void setAltitude(double altitude) {
        Altitude = altitude;
    }

    public double getNorth() {
        return North;
    }

    public void setNorth(double north) {
        North = north;
    }

    public double getEast() {
        return East;
    }

    public void setEast(double east) {
        East = east;
    }

    public double getHigh() {
        return High;
    }

    public void setHigh(double high) {
        High = high;
    }

}
