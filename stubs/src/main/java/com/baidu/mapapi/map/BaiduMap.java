package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * STAND-IN for the Baidu map SDK (not served; its renderer is native). A map of a given pixel
 * size: it keeps its status, projects screen points (Projection) and reports each status change
 * to its listener as the SDK does (start, change, finish). Nothing is drawn.
 */
public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final int width;
    final int height;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MapStatus status = new MapStatus.Builder().target(new LatLng(0, 0)).zoom(3).build();
    private OnMapStatusChangeListener listener = null;

    public BaiduMap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getMaxZoomLevel() {
        return 21f;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
        float zoom = Math.max(3f, Math.min(getMaxZoomLevel(), update.status.zoom));
        status = new MapStatus.Builder().target(update.status.target).zoom(zoom).build();
        if (listener != null) {
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }
}
