/*
 * Drives averaged point collection against the simulated Demo receiver. setUp initialises the SDK
 * and the decoder, points the SDK's shared handler at the main looper, installs a linear plane
 * transform, then builds and connects a Demo-link GNSS device. It then spins until a GGA sentence
 * has been decoded. The test sets the smoothing time, starts collecting and advances the main
 * looper clock, recording every listener callback in order. tearDown undoes each piece, because
 * the manager, the device slot and the transform service are static and shared with other tests.
 */
package com.garnovex.sdk4business.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.sdk4business.SouthSDK;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Point collection with averaging: the Demo receiver (fixed solution around 30.5°N 114.25°E)
 * gives one epoch a second; the smooth collector takes as many epochs as the smoothing-time
 * setting asks for and hands back their mean.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectManagerTest {
    /**
     * Callback names in arrival order; the test compares the whole list, so any extra, missing or
     * reordered callback fails it.
     */
    private final List<String> calls = new ArrayList<>();
    private CurrentCoordinate result;

    /**
     * onCheck records nothing, so checks made during collection are left out of the expected
     * sequence.
     */
    private final Collector.CollectListener listener = new Collector.CollectListener() {
        @Override public void onStart() { calls.add("start"); }
        // Only onComplete sets result, and a non-null result also ends the waiting loop in the
        // test.
        @Override public void onComplete(CurrentCoordinate coordinate) { calls.add("complete"); result = coordinate; }
        @Override public void onSaveProcess(CurrentCoordinate coordinate, ArrayMap<String, Object> params) { calls.add("epoch"); }
        @Override public void onCancel() { calls.add("cancel"); }
        @Override public void onCheck(CurrentCoordinate coordinate, ArrayMap<String, Object> params) { }
        @Override public void onStateChange(ArrayMap<String, Object> params) { calls.add("state"); }
    };

    @Before
    public void setUp() {
        SouthSDK.init(ApplicationProvider.getApplicationContext(), "appid", "handler");
        GarnoVexDecodeConfig.initGnssDecoderJava(ApplicationProvider.getApplicationContext());
        // The screens that collect set the SDK's handler on their main looper.
        DataSourceGlobalUtil.handler = new Handler(Looper.getMainLooper());
        // Plane coordinates from the host: N = (B−30)·100000, E = (L−114)·100000.
        CoordTransformService.getInstance().setISDKCoordTransform(new CoordTransformService.ISDKCoordTransform() {
            // Coordinate takes x, y, z, so x is east and y is north: B 30.5, L 114.25 gives E
            // 25000, N 50000.
            @Override public Coordinate onTransformBLH2NEH(double b, double l, double h) { return new Coordinate((l - 114) * 1e5, (b - 30) * 1e5, h); }
            @Override public Coordinate onTransformNEH2BLH(double n, double e, double h) { return new Coordinate(114 + e / 1e5, 30 + n / 1e5, h); }
        });
        // These content keys carry the fixed position for the Demo link; 30.5 and 114.25 are the
        // values the mean is checked against.
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("DEMO_B", 30.5);
        content.put("DEMO_L", 114.25);
        content.put("DEMO_H", 20.0);
        DeviceManager.rtkDevice = (BaseGnssDevice) new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content).build();
        DeviceManager.rtkDevice.connect();
        Nmea0183Data data = (Nmea0183Data) DeviceManager.rtkDevice.getGnssData();
        // Idles the main looper for posted work and yields to other threads until a GGA arrives.
        // The 5 s deadline stops a silent receiver from hanging the test, and the assert then
        // reports it.
        long end = System.currentTimeMillis() + 5000;
        while (data.GGA == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertNotNull("demo receiver gave no position", data.GGA);
    }

    @After
    public void tearDown() {
        // CollectManager is a singleton, so a collection left running or a listener left attached
        // would carry into the next test.
        CollectManager.getInstance().cancel();
        CollectManager.getInstance().removeCollectListener();
        DeviceManager.rtkDevice.destroy();
        // Clears the linear transform from the shared service so it cannot affect other tests.
        CoordTransformService.getInstance().setISDKCoordTransform(null);
    }

    @Test
    public void smoothCollectAveragesTheSetNumberOfEpochs() {
        // Three seconds of smoothing at one epoch a second means three epochs before the mean is
        // produced.
        AppPrefs.getInstance(DataSourceGlobalUtil.application).setSmoothingTime(3);
        CollectManager manager = CollectManager.getInstance();
        manager.setCollectListener(listener);

        manager.onCollect();
        assertTrue(manager.isCollecting());
        // Each pass moves the paused main looper clock on by one second, releasing one epoch. Five
        // passes leave room beyond the three needed, and the loop stops early once onComplete has
        // set result.
        for (int i = 0; i < 5 && result == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        // onSaveProcess fires once per epoch and complete follows the third; no cancel or state
        // callbacks may appear.
        assertEquals(List.of("start", "epoch", "epoch", "epoch", "complete"), calls);
        assertFalse(manager.isCollecting());
        // The Demo position does not move, so the mean of three epochs matches it within 0.001
        // degree.
        assertEquals(30.5, result.getLatitude(), 0.001);
        assertEquals(114.25, result.getLongitude(), 0.001);
        // The plane coordinates of the mean come from the host's transform.
        assertEquals((result.getLatitude() - 30) * 1e5, result.getNorth(), 0.01);
        assertEquals((result.getLongitude() - 114) * 1e5, result.getEast(), 0.01);
    }
}
