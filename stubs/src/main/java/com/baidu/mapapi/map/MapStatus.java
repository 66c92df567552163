/*
 * Keeps only centre and zoom, while the SDK's MapStatus also carries rotate and overlook.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** STAND-IN for the Baidu map SDK (not served): the map's centre and zoom. */
public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private LatLng target = new LatLng(0, 0);
        private float zoom = 3;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
