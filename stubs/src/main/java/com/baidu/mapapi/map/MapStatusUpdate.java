package com.baidu.mapapi.map;

/** STAND-IN for the Baidu map SDK (not served): a change of the map status. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
