package com.baidu.mapapi.model;

/** STAND-IN for the Baidu map SDK (not served): a latitude/longitude pair. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
