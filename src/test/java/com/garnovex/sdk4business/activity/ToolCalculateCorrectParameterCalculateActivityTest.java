/*
 * Drives the one-point correction screen with a Demo receiver and checks the correction it stores.
 * setUp creates a fresh project, saves the static project coordinate system and puts a new default
 * one in its place, installs the linear host transform and waits up to five seconds for a GGA fix
 * without asserting one. The test waits for the screen to show an epoch, enters known X, Y, H and
 * antenna height, taps correct, then checks the correction offsets, the saved system file and that
 * the screen finishes. tearDown closes the project and restores the saved coordinate system.
 */
package com.garnovex.sdk4business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.model.project.ProjectManager;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.Proj;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.sdk4business.SouthSDK;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.melvilor.project.ProjectManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * One-point correction: standing on a known point (X north, Y east), the screen takes the
 * receiver's position (the Demo device near 30.5°N 114.25°E, on the host's plane
 * N = (B−30)·100000, E = (L−114)·100000) and stores known − measured as the project's
 * correction, saved with the project's coordinate system.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolCalculateCorrectParameterCalculateActivityTest {
    /**
     * Whatever project coordinate system was in force before setUp, put back in tearDown.
     */
    private CoordinateReferenceSystem projectCrs;

    @Before
    public void setUp() {
        SouthSDK.init(ApplicationProvider.getApplicationContext(), "appid", "handler");
        GarnoVexDecodeConfig.initGnssDecoderJava(ApplicationProvider.getApplicationContext());
        // createProject reports success as a boolean; without a project there is nowhere to save
        // the correction.
        assertTrue(ProjectManager2.getInstance().createProject("CorrectSite", "", "", "", ""));
        projectCrs = Proj.ProjectCrs;
        // A new default system receives the correction, so the one saved above is left unchanged.
        Proj.ProjectCrs = new CoordinateReferenceSystem();
        CoordTransformService.getInstance().setISDKCoordTransform(new CoordTransformService.ISDKCoordTransform() {
            // Worked example: B 30.5, L 114.25 gives N 50000, E 25000 on the host plane.
            @Override public Coordinate onTransformBLH2NEH(double b, double l, double h) { return new Coordinate((l - 114) * 1e5, (b - 30) * 1e5, h); }
            @Override public Coordinate onTransformNEH2BLH(double n, double e, double h) { return new Coordinate(114 + e / 1e5, 30 + n / 1e5, h); }
        });
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("DEMO_B", 30.5);
        content.put("DEMO_L", 114.25);
        content.put("DEMO_H", 20.0);
        DeviceManager.rtkDevice = (BaseGnssDevice) new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content).build();
        DeviceManager.rtkDevice.connect();
        Nmea0183Data data = (Nmea0183Data) DeviceManager.rtkDevice.getGnssData();
        long end = System.currentTimeMillis() + 5000;
        // Unlike the survey tests, no assertion follows; the test itself waits for the screen to
        // show an epoch.
        while (data.GGA == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        CoordTransformService.getInstance().setISDKCoordTransform(null);
        // the project and its corrected coordinate system are this test's own
        ProjectManager2.getInstance().close();
        // Restores the saved system so later tests do not see this test's corrected one.
        Proj.ProjectCrs = projectCrs;
    }

    @Test
    public void knownPointGivesTheProjectCorrection() {
        ToolCalculateCorrectParameterCalculateActivity activity =
                Robolectric.buildActivity(ToolCalculateCorrectParameterCalculateActivity.class).setup().get();
        // the receiver's epochs come on a real-time thread: wait until the screen shows one
        TextView tip = activity.findViewById(R.id.textViewTip);
        // Waits up to eight seconds for the tip text, which stays empty until an epoch has reached
        // the screen.
        long end = System.currentTimeMillis() + 8000;
        while (tip.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        ((SettingItemEditTextBar) activity.findViewById(R.id.editTextDestCoorX)).setValue("50001");
        ((SettingItemEditTextBar) activity.findViewById(R.id.editTextDestCoorY)).setValue("25002");
        ((SettingItemEditTextBar) activity.findViewById(R.id.editTextDestCoorH)).setValue("18");
        ((SettingItemEditTextBar) activity.findViewById(R.id.edtAntennaHeight)).setValue("1.5");

        activity.findViewById(R.id.btnCorrect).performClick();
        // Runs the work the click posts to the main looper before the correction is read.
        ShadowLooper.idleMainLooper();

        // Read from the static system installed in setUp, which the screen updates.
        CoordinateReferenceSystem.CorrectParam param = Proj.ProjectCrs.getCorrectParam();
        assertTrue(param.isValid());
        // Known minus measured (X with north, Y with east); the demo receiver jitters by ±0.25 m
        // on this plane from one epoch to the next.
        Nmea0183Data now = (Nmea0183Data) DeviceManager.rtkDevice.getGnssData();
        // Worked example: with the fix at 30.5°N the measured N is 50000, so dx is 50001 − 50000 =
        // 1; the 0.6 m tolerance covers the jitter between the epoch used and this later one.
        assertEquals(50001 - (now.lat - 30) * 1e5, param.getDx(), 0.6);
        // Likewise at 114.25°E the measured E is 25000, so dy is 25002 − 25000 = 2.
        assertEquals(25002 - (now.lon - 114) * 1e5, param.getDy(), 0.6);
        // The system file under the project exists once the correction is saved with the project's
        // coordinate system.
        assertTrue(new File(ProjectManager.getInstance().getSysFilePath()).exists());
        // The screen finishes itself after storing the correction.
        assertTrue(activity.isFinishing());
    }
}
