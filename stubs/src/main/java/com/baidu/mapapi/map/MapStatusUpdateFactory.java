package com.baidu.mapapi.map;

/** STAND-IN for the Baidu map SDK (not served). */
public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
