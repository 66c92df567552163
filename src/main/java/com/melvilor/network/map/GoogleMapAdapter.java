/*
 * Adapts a Google map to MapAdapter in the same way as the Baidu adapter, but without any
 * coordinate conversion. setCenterZoom adds the configured map correction (unless disabled) and
 * moves the camera. Camera events recompute the corrected center and the degrees per pixel from
 * viewRect, then refresh the callback. Move events are throttled to one per 25 ms, while cancel
 * and idle events always run the full recalculation in onCameraMoveCanceled.
 */
package com.melvilor.network.map;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.SurveyNameManager;

public class GoogleMapAdapter extends MapAdapter implements GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener {

    private GoogleMap                   googleMap    = null;

    // 最小消抖时间，单位ms
    private final static long MINIMUN_JITTER_TIME = 25;

    // 上一次状态转化时间，用来消抖
    private long                        lastChangeTime              = -1;


    private float maxZoom() {
        return this.googleMap == null ? 0.0f : this.googleMap.getMaxZoomLevel();
    }

    public GoogleMapAdapter(Object map) {
        super(map);

        try {
            this.googleMap = (GoogleMap) map;
            this.googleMap.setOnCameraMoveListener(this);
            this.googleMap.setOnCameraMoveCanceledListener(this);
            // Idle, cancel and throttled move events share one recalculation, so the place where
            // the camera stops is captured even when the last move event was dropped.
            this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    onCameraMoveCanceled();
                }
            });
            setCenterZoom(23.0f, 114.0f, 18);
        } catch (Exception e) {
            // Any failure, such as a map of another type, leaves googleMap null, after which every
            // method skips its map work; only the callback refresh still runs.
            this.googleMap = null;
        }
    }

    /**
     * Uses the same fitting rule as the Baidu adapter and returns -1 without a map, viewRect or
     * projection. Example: at zoom 15, with 0.01° from the center to the top edge and a 0.04° box,
     * dR = 0.04/0.01/2 = 2. That exceeds 1.5, so zoom drops to 14, where dR is 1.0, and 14 is
     * returned.
     */
    @Override
    public float computeZoom(double lat1, double lon1, double lat2, double lon2) {
        if (googleMap == null || this.viewRect == null || this.googleMap.getProjection() == null)
            return -1;

        com.google.android.gms.maps.model.CameraPosition ms = this.googleMap.getCameraPosition();

        com.google.android.gms.maps.model.LatLng centerLatLng = ms.target;

        android.graphics.Point topPoint = new android.graphics.Point((this.viewRect.left + this.viewRect.right) / 2, this.viewRect.top);

        android.graphics.Point leftPoint = new android.graphics.Point(this.viewRect.left, (this.viewRect.top + this.viewRect.bottom) / 2);

        com.google.android.gms.maps.model.LatLng latLngTop = this.googleMap.getProjection().fromScreenLocation(topPoint);
        com.google.android.gms.maps.model.LatLng latLngLeft = this.googleMap.getProjection().fromScreenLocation(leftPoint);

        float zoom = ms.zoom;
        double dR = Math.max(Math.abs(lat2 - lat1) / Math.abs(centerLatLng.latitude - latLngTop.latitude), Math.abs(lon2 - lon1)
                / Math.abs(centerLatLng.longitude - latLngLeft.longitude)) / 2.0;

        while (dR < 1.0 && zoom < maxZoom()) {
            zoom++;
            dR *= 2.0;
        }

        while (dR > 1.5 && zoom > 8) {
            zoom--;
            dR /= 2;
        }

        zoom = zoom > maxZoom() ? maxZoom() : zoom;
        return zoom;
    }

    @Override
    public void setCenterZoom(double lat, double lon, float zoom) {
        if (googleMap == null)
            return;

        LatLng currentLatLng;
        if (!SurveyNameManager.getInstance().getSurveyConfig().isMapOffsetDisabled()) {
            tagBLHCoord mapBaslineBlh = SoftwareSettings.getInstance().getMapCorrection().blhOffset;
            currentLatLng = new LatLng(lat + mapBaslineBlh.getLatitude(), lon + mapBaslineBlh.getLongitude());
        } else {
            currentLatLng = new LatLng(lat, lon);
        }

        // Zero or negative keeps the camera's current zoom, and the result is capped at the map's
        // maximum.
        zoom = zoom <= 0 ? this.googleMap.getCameraPosition().zoom : zoom;
        zoom = zoom > maxZoom() ? maxZoom() : zoom;

        // The corrected point becomes the camera target directly, with no coordinate conversion.
        CameraPosition ms = new CameraPosition.Builder().target(currentLatLng).zoom(zoom).build();
        CameraUpdate u = CameraUpdateFactory.newCameraPosition(ms);

        googleMap.moveCamera(u);
    }

    /**
     * Detaches all three camera listeners registered in the constructor.
     */
    @Override
    public void unbind() {
        if (googleMap != null) {
            googleMap.setOnCameraMoveListener(null);
            googleMap.setOnCameraMoveCanceledListener(null);
            googleMap.setOnCameraIdleListener(null);
        }
    }

    /**
     * Passes on at most one move every 25 ms. The -1 start value of lastChangeTime lets the first
     * move through.
     */
    @Override
    public void onCameraMove() {
        if (lastChangeTime > 0 && System.currentTimeMillis() - lastChangeTime < MINIMUN_JITTER_TIME)
            return;

        lastChangeTime = System.currentTimeMillis();
        onCameraMoveCanceled();

    }

    @Override
    public void onCameraMoveCanceled() {
        if (viewRect != null && googleMap != null && googleMap.getProjection() != null) {
            com.google.android.gms.maps.model.CameraPosition ms = this.googleMap.getCameraPosition();

            com.google.android.gms.maps.model.LatLng centerLatLng = ms.target;

            android.graphics.Point topPoint = new android.graphics.Point((viewRect.left + viewRect.right) / 2, viewRect.top);

            android.graphics.Point leftPoint = new android.graphics.Point(viewRect.left, (viewRect.top + viewRect.bottom) / 2);

            com.google.android.gms.maps.model.LatLng latLngTop = googleMap.getProjection().fromScreenLocation(topPoint);
            com.google.android.gms.maps.model.LatLng latLngLeft = googleMap.getProjection().fromScreenLocation(leftPoint);

            // The stored center is the camera target minus the correction that setCenterZoom
            // added, which returns it to the caller's frame.
            centerLatitude = centerLatLng.latitude;
            centerLongitude = centerLatLng.longitude;
            if (!SurveyNameManager.getInstance().getSurveyConfig().isMapOffsetDisabled()) {
                tagBLHCoord mapBaslineBlh = SoftwareSettings.getInstance().getMapCorrection().blhOffset;
                centerLatitude -= mapBaslineBlh.getLatitude();
                centerLongitude -= mapBaslineBlh.getLongitude();
            }

            // Spans from the center to the left and top edges are half the view, so they are
            // doubled and divided by the view size in pixels to give degrees per pixel. They are
            // taken from the uncorrected target.
            longitudePerPixel = Math.abs(centerLatLng.longitude - latLngLeft.longitude) * 2.0 / viewRect.width();
            latitudePerPixel = Math.abs(centerLatLng.latitude - latLngTop.latitude) * 2.0 / viewRect.height();
        }

        if(callback != null)
        {
            callback.refresh(false);
        }
    }
}
