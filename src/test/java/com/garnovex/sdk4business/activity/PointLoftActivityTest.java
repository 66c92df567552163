/*
 * Drives the point survey screen end to end under Robolectric. setUp initialises the SDK and
 * decoder, installs a linear host transform, builds a Demo receiver as the static
 * DeviceManager.rtkDevice and waits until it has a GGA fix; tearDown destroys the device and
 * clears both statics so the next test starts fresh. Each test starts a plain caller, asks
 * SdkServiceApi to open the screen for a result, and builds the screen from the captured intent.
 * One test collects a point and reads the returned JSON; the other enters a rod height of "." and
 * checks that the stored antenna height stays the same.
 */
package com.garnovex.sdk4business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.SouthSDK;
import com.garnovex.sdk4business.bean.MeasureResultBean;
import com.garnovex.sdk4business.bean.TargetPoint;
import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.CommonFunction;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.test.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Point survey on the map, opened through SdkServiceApi: the Demo receiver (around 30.5°N
 * 114.25°E) is collected and the measured point comes back to the caller as JSON under
 * "MeasureResult". Its plane coordinates come from the host's transform N = (B−30)·100000,
 * E = (L−114)·100000, checked against the returned latitude and longitude (d.mmss form).
 */
@RunWith(RobolectricTestRunner.class)
public class PointLoftActivityTest {

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        SouthSDK.init(app, "appid", "handler");
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        // Bound to the main looper, so work the SDK posts through it runs only when the test idles
        // that looper.
        DataSourceGlobalUtil.handler = new Handler(Looper.getMainLooper());
        // Kept short so that collection can end within the four one-second looper advances the
        // survey test makes.
        AppPrefs.getInstance(app).setSmoothingTime(2);
        CoordTransformService.getInstance().setISDKCoordTransform(new CoordTransformService.ISDKCoordTransform() {
            // Worked example: B 30.5, L 114.25 gives N = 0.5·1e5 = 50000 and E = 0.25·1e5 = 25000;
            // the Coordinate holds E as x and N as y.
            @Override public Coordinate onTransformBLH2NEH(double b, double l, double h) { return new Coordinate((l - 114) * 1e5, (b - 30) * 1e5, h); }
            // Exact inverse of the line above, so N 50000, E 25000 maps back to 30.5, 114.25.
            @Override public Coordinate onTransformNEH2BLH(double n, double e, double h) { return new Coordinate(114 + e / 1e5, 30 + n / 1e5, h); }
        });
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("DEMO_B", 30.5);
        content.put("DEMO_L", 114.25);
        content.put("DEMO_H", 20.0);
        // Built directly from the builder and cast, then placed in the static slot the screen
        // reads the receiver from.
        DeviceManager.rtkDevice = (BaseGnssDevice) new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content).build();
        DeviceManager.rtkDevice.connect();
        Nmea0183Data data = (Nmea0183Data) DeviceManager.rtkDevice.getGnssData();
        // Polls for up to five seconds: idling runs posted main-thread work and yielding lets the
        // receiver's own thread produce a GGA sentence.
        long end = System.currentTimeMillis() + 5000;
        while (data.GGA == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue("demo receiver gave no position", data.GGA != null);
    }

    @After
    public void tearDown() {
        // Destroyed before the static reference is dropped, so the receiver's thread is stopped
        // rather than left running into the next test.
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        CoordTransformService.getInstance().setISDKCoordTransform(null);
    }

    @Test
    public void measuredPointReturnsToTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // the caller names the point in d.mmss form
        SdkServiceApi.startPointMeasureActivity(caller, new TargetPoint("P1", new GeoPoint(30.3, 114.15)), 7);
        // The SDK starts the screen for a result, so the intent is taken from the for-result
        // record, which also carries request code 7.
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(PointLoftActivity.class, start).setup().get();

        screen.findViewById(R.id.btnStartMeasurement).performClick();
        // Advances the looper's clock four seconds in one-second steps so timed collection work
        // becomes due and runs.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The latest dialog shows the measured point; its positive button accepts it and sets the
        // result.
        AlertDialog measured = (AlertDialog) ShadowDialog.getLatestDialog();
        measured.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        MeasureResultBean result = new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("MeasureResult"),
                MeasureResultBean.class);
        // The demo receiver stays within some metres of its start point.
        assertEquals(50000, result.getN(), 20);
        assertEquals(25000, result.getE(), 20);
        // Latitude comes back in d.mmss form; dms2D turns it into decimal degrees, for example
        // 30.3 into 30.5, which the host transform maps to N 50000, so N must match to a
        // centimetre.
        assertEquals((CommonFunction.dms2D(result.getLat()) - 30) * 1e5, result.getN(), 0.01);
        assertEquals((CommonFunction.dms2D(result.getLon()) - 114) * 1e5, result.getE(), 0.01);
    }

    @Test
    public void rodHeightOfALoneDotIsRefused() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SdkServiceApi.startPointMeasureActivity(caller, new TargetPoint("P1", new GeoPoint(30.3, 114.15)), 7);
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(PointLoftActivity.class, start).setup().get();
        // Read before the edit so the check below compares with the value in force when the screen
        // opened.
        double rodHeight = AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh();

        screen.findViewById(R.id.llRodHeight).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRodHeight)).setText(".");
        // "." parses to no number, so confirming must leave the configuration untouched.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // A zero delta demands the very same value, not one close to it.
        assertEquals(rodHeight, AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh(), 0);
    }
}
