package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * STAND-IN for play-services-maps (not served; needs Google Play services). A map of a given pixel
 * size: it keeps its camera, projects screen points, and reports a camera move to its listeners
 * (move, then idle once it ends; a move here is never interrupted, so none is cancelled). Nothing is drawn.
 */
public final class GoogleMap {

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    final int width;
    final int height;
    private final Projection projection = new Projection(this);
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private OnCameraMoveListener moveListener = null;
    private OnCameraMoveCanceledListener canceledListener = null;
    private OnCameraIdleListener idleListener = null;

    public GoogleMap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getMaxZoomLevel() {
        return 21f;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        canceledListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return projection;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Math.max(2f, Math.min(getMaxZoomLevel(), update.position.zoom));
        camera = new CameraPosition.Builder().target(update.position.target).zoom(zoom).build();
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }
}
