/*
 * Adapts a Baidu map to MapAdapter and keeps the adapter's GPS-frame center and scale fields in
 * step with what the map shows. setCenterZoom adds the configured map correction (unless
 * disabled), converts the point into the map's coordinates and moves the map. Status events return
 * through onMapStatusChange, throttled to one per 25 ms, and then onMapStatusChangeFinish. That
 * method undoes the conversion and the correction to store the center, and recomputes degrees per
 * pixel from viewRect. computeZoom picks a zoom that fits a latitude/longitude box.
 */
package com.melvilor.network.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.SurveyNameManager;

public class BaiduMapAdapter extends MapAdapter implements BaiduMap.OnMapStatusChangeListener {

    private BaiduMap                    baiduMap		= null;

    // 最小消抖时间，单位ms
    private final static long MINIMUN_JITTER_TIME = 25;

    // 上一次状态转化时间，用来消抖
    private long                        lastChangeTime              = -1;

    private float maxZoom() {
        return this.baiduMap == null ? 0.0f : this.baiduMap.getMaxZoomLevel();
    }

    public BaiduMapAdapter(Object map) {
        super(map);

        try {
            this.baiduMap = (BaiduMap) map;

            UiSettings uiSettings = this.baiduMap.getUiSettings(); // 获取设置控件
            uiSettings.setOverlookingGesturesEnabled(false); // 关闭拖动俯视控件
            // Tilt and rotation stay off because the scale math reads latitude at the view's top
            // edge and longitude at its left edge, which assumes a flat, north-up view.
            uiSettings.setRotateGesturesEnabled(false); // 关闭旋转地图操作

            this.baiduMap.setOnMapStatusChangeListener(this);

            setCenterZoom(23.0f, 114.0f, 18);
        } catch (Exception e) {
            // Any failure, such as a map object that is not a BaiduMap, leaves baiduMap null,
            // after which every method skips its map work.
            this.baiduMap = null;
        }
    }

    /**
     * Returns the zoom that fits the box between two corners, or -1 without a map, status or
     * viewRect. dR is the box size over the full view in the tighter direction, and each zoom step
     * doubles it. Example: at zoom 15, with 0.01° from the center to the top edge and a 0.005°
     * box, dR = 0.005/0.01/2 = 0.25. It becomes 0.5 at zoom 16 and 1.0 at zoom 17, so 17 is
     * returned. Zoom then drops while dR exceeds 1.5, never below 8, and is capped at the map's
     * maximum.
     */
    @Override
    public float computeZoom(double lat1, double lon1, double lat2, double lon2) {
        if (baiduMap == null || this.viewRect == null)
            return -1;

        MapStatus ms = baiduMap.getMapStatus();
        if (null == ms)
            return -1;

        com.baidu.mapapi.model.LatLng centerLatLng = ms.target;

        android.graphics.Point topPoint = new android.graphics.Point((this.viewRect.left + this.viewRect.right) / 2, this.viewRect.top);

        android.graphics.Point leftPoint = new android.graphics.Point(this.viewRect.left, (this.viewRect.top + this.viewRect.bottom) / 2);

        com.baidu.mapapi.model.LatLng latLngTop = baiduMap.getProjection().fromScreenLocation(topPoint);
        com.baidu.mapapi.model.LatLng latLngLeft = baiduMap.getProjection().fromScreenLocation(leftPoint);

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

    /**
     * A zoom of zero or less keeps the current zoom, and a zoom above the map's maximum is cut to
     * it. The correction is added here before conversion, and onMapStatusChangeFinish subtracts it
     * again.
     */
    @Override
    public void setCenterZoom(double lat, double lon, float zoom) {
        if (baiduMap == null)
            return;

        LatLng currentLatLng;
        if (!SurveyNameManager.getInstance().getSurveyConfig().isMapOffsetDisabled()) {
            tagBLHCoord mapBaslineBlh = SoftwareSettings.getInstance().getMapCorrection().blhOffset;
            currentLatLng = new LatLng(lat + mapBaslineBlh.getLatitude(), lon + mapBaslineBlh.getLongitude());
        } else {
            currentLatLng = new LatLng(lat, lon);
        }

        com.baidu.mapapi.utils.CoordinateConverter translate = new com.baidu.mapapi.utils.CoordinateConverter();
        translate.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.GPS);
        // 待转换坐标
        translate.coord(currentLatLng);
        LatLng destLatLng = translate.convert();

        zoom = zoom <= 0 ? this.baiduMap.getMapStatus().zoom : zoom;
        zoom = zoom > maxZoom() ? maxZoom() : zoom;

        MapStatus ms = new MapStatus.Builder().target(destLatLng).zoom(zoom).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);

        baiduMap.setMapStatus(u);

        if(callback != null)
        {
            callback.refresh(false);
        }
    }

    @Override
    public void unbind() {
        if (baiduMap != null)
            baiduMap.setOnMapStatusChangeListener(null);
    }


    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    /**
     * Drops events that arrive within 25 ms of the last one passed on, so continuous panning
     * recalculates at most about 40 times a second.
     */
    @Override
    public void onMapStatusChange(MapStatus ms) {
        if (lastChangeTime > 0 && System.currentTimeMillis() - lastChangeTime < MINIMUN_JITTER_TIME)
            return;

        lastChangeTime = System.currentTimeMillis();

        onMapStatusChangeFinish(ms);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (this.viewRect != null && baiduMap != null && baiduMap.getProjection() != null) {
            com.baidu.mapapi.model.LatLng centerLatLng = mapStatus.target;

            android.graphics.Point topPoint = new android.graphics.Point((this.viewRect.left + this.viewRect.right) / 2, this.viewRect.top);

            android.graphics.Point leftPoint = new android.graphics.Point(this.viewRect.left, (this.viewRect.top + this.viewRect.bottom) / 2);

            com.baidu.mapapi.model.LatLng latLngTop = baiduMap.getProjection().fromScreenLocation(topPoint);
            com.baidu.mapapi.model.LatLng latLngLeft = baiduMap.getProjection().fromScreenLocation(leftPoint);

            centerLatitude = centerLatLng.latitude;
            centerLongitude = centerLatLng.longitude;
            if (!SurveyNameManager.getInstance().getSurveyConfig().isMapOffsetDisabled()) {
                tagBLHCoord mapBaslineBlh = SoftwareSettings.getInstance().getMapCorrection().blhOffset;
                centerLatitude -= mapBaslineBlh.getLatitude();
                centerLongitude -= mapBaslineBlh.getLongitude();
            }

            com.baidu.mapapi.utils.CoordinateConverter translate = new com.baidu.mapapi.utils.CoordinateConverter();
            translate.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.GPS);
            // 待转换坐标
            translate.coord(new LatLng(centerLatitude, centerLongitude));
            LatLng latlng = translate.convert();

            // Only the forward GPS conversion is used, so the inverse is estimated. The shift at
            // this point is subtracted, then re-measured at that estimate and subtracted from the
            // original. Example with a shift near 0.006°: map latitude 30.006 converts to 30.012,
            // giving reverse 30.000. That converts to 30.006, so the stored latitude becomes
            // 30.000.
            double dLat = latlng.latitude - centerLatitude;
            double dLon = latlng.longitude - centerLongitude;
            LatLng reverseLatLng = new LatLng(centerLatitude - dLat, centerLongitude - dLon);

            // 反向补偿精度误差
            translate.coord(reverseLatLng);
            latlng = translate.convert();

            centerLatitude -= (latlng.latitude - reverseLatLng.latitude);
            centerLongitude -= (latlng.longitude - reverseLatLng.longitude);

            // Each edge lies half a view from the center, hence the factor 2. For example, 0.005°
            // of longitude to the left edge over a 1000 px view gives 0.00001° per pixel. These
            // spans use the map's own coordinates.
            longitudePerPixel = Math.abs(centerLatLng.longitude - latLngLeft.longitude) * 2.0 / this.viewRect.width();
            latitudePerPixel = Math.abs(centerLatLng.latitude - latLngTop.latitude) * 2.0 / this.viewRect.height();
        }

        if(callback != null)
        {
            callback.refresh(false);
        }
    }
}
