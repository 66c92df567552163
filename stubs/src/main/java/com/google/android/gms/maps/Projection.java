package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * STAND-IN for play-services-maps (not served): screen pixel to coordinate in Web Mercator, 256 *
 * 2^zoom pixels around the world, the camera target at the view's centre.
 */
public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double world = 256.0 * Math.pow(2.0, camera.zoom);
        double cx = (camera.target.longitude + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double x = cx + point.x - map.width / 2.0;
        double y = cy + point.y - map.height / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))), x / world * 360.0 - 180.0);
    }
}
