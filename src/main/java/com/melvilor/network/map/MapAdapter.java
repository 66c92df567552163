package com.melvilor.network.map;

import android.graphics.Rect;

/**
 * Joins a map SDK's view to the survey drawing: the drawing reads the map's centre and its
 * degrees per pixel, and asks the map to centre, zoom and fit a box. The callback hears when the
 * map has moved.
 */
public abstract class MapAdapter {

    public interface Callback {
        void refresh(boolean force);
    }

    protected final Object map;

    /** The part of the view the map fills, in pixels. */
    public Rect viewRect = null;

    public double centerLatitude = 0;
    public double centerLongitude = 0;
    public double latitudePerPixel = 0;
    public double longitudePerPixel = 0;

    public Callback callback = null;

    public MapAdapter(Object map) {
        this.map = map;
    }

    /** The zoom at which the box between the two corners fills the view; -1 when not ready. */
    public abstract float computeZoom(double lat1, double lon1, double lat2, double lon2);

    public abstract void setCenterZoom(double lat, double lon, float zoom);

    public abstract void unbind();
}
