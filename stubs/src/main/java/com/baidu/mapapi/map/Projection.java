package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * STAND-IN for the Baidu map SDK (not served): screen pixel to map coordinate in Web Mercator,
 * 256 * 2^zoom pixels around the world, the map's target at the view's centre.
 */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double world = 256.0 * Math.pow(2.0, status.zoom);
        double cx = (status.target.longitude + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(status.target.latitude));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double x = cx + point.x - map.width / 2.0;
        double y = cy + point.y - map.height / 2.0;
        double lon = x / world * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(lat, lon);
    }
}
