package com.google.android.gms.maps.model;

/** STAND-IN for play-services-maps (not served): a latitude/longitude pair. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
