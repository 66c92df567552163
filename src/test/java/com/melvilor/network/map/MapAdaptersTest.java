package com.melvilor.network.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map adapters keep the drawing's centre and scale in step with a map. The maps project in
 * Web Mercator (256·2^z pixels round the world), so at zoom z a pixel spans 360/(256·2^z) degrees
 * of longitude and, near the centre, that times cos(latitude) degrees of latitude. The Baidu map
 * shows BD-09 coordinates (some hundred metres off GPS in China); the drawing works in GPS, so the
 * adapter converts on the way in and inverts the conversion on the way back.
 */
@RunWith(RobolectricTestRunner.class)
public class MapAdaptersTest {
    private static final double LON_PER_PIXEL_Z16 = 360.0 / (256 * Math.pow(2, 16));

    @Test
    public void baiduMapShowsBd09AndTheDrawingReadsGpsBack() {
        BaiduMap map = new BaiduMap(1000, 800);
        BaiduMapAdapter adapter = new BaiduMapAdapter(map);
        adapter.viewRect = new Rect(0, 0, 1000, 800);
        int[] refreshes = {0};
        adapter.callback = force -> refreshes[0]++;

        adapter.setCenterZoom(22.5, 113.9, 16);

        LatLng shown = map.getMapStatus().target;
        double north = (shown.latitude - 22.5) * 111320;
        double east = (shown.longitude - 113.9) * 111320 * Math.cos(Math.toRadians(22.5));
        double offset = Math.hypot(north, east);
        assertTrue("BD-09 offset " + offset + " m", offset > 300 && offset < 1500);
        assertEquals(22.5, adapter.centerLatitude, 1e-6);
        assertEquals(113.9, adapter.centerLongitude, 1e-6);
        assertEquals(LON_PER_PIXEL_Z16, adapter.longitudePerPixel, LON_PER_PIXEL_Z16 * 1e-3);
        assertEquals(LON_PER_PIXEL_Z16 * Math.cos(Math.toRadians(shown.latitude)), adapter.latitudePerPixel, LON_PER_PIXEL_Z16 * 0.01);
        assertTrue(refreshes[0] > 0);
    }

    @Test
    public void googleMapCentreAndScaleFollowTheCamera() {
        GoogleMap map = new GoogleMap(1000, 800);
        GoogleMapAdapter adapter = new GoogleMapAdapter(map);
        adapter.viewRect = new Rect(0, 0, 1000, 800);
        int[] refreshes = {0};
        adapter.callback = force -> refreshes[0]++;

        adapter.setCenterZoom(48.2, 16.37, 16);

        assertEquals(48.2, map.getCameraPosition().target.latitude, 0);
        assertEquals(48.2, adapter.centerLatitude, 1e-9);
        assertEquals(16.37, adapter.centerLongitude, 1e-9);
        assertEquals(LON_PER_PIXEL_Z16, adapter.longitudePerPixel, LON_PER_PIXEL_Z16 * 1e-3);
        assertEquals(LON_PER_PIXEL_Z16 * Math.cos(Math.toRadians(48.2)), adapter.latitudePerPixel, LON_PER_PIXEL_Z16 * 0.01);
        assertTrue(refreshes[0] > 0);
    }
}
