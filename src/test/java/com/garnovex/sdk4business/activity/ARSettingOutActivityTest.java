package com.garnovex.sdk4business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.device.DeviceConnectModule;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.gnssservice.GnssService;
import com.garnovex.gnssservice.GnssServiceApi;
import com.garnovex.gnssservice.GnssServiceUtils;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.SouthSDK;
import com.garnovex.sdk4business.bean.StakeResultBean;
import com.garnovex.sdk4business.bean.TargetPoint;
import com.garnovex.sdk4business.impl.GarnoVexDeviceListener;
import com.garnovex.sdk4business.util.AppPrefs;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * AR stake-out of one point: the target goes in, the Demo receiver (around 30.5°N 114.25°E) is
 * collected, and the stake result (position and deviations current − target) comes back as JSON
 * under "StakeResult". The live position reaches the screen through the SDK's GNSS service, bound
 * as SdkServiceApi.requestPermissionsAndInit binds it. The host's plane transform is
 * N = (B−30)·100000, E = (L−114)·100000, so the target 10 m north and 5 m east of the demo point
 * sits at N 50010, E 25005. The screen is started behind its gates, which stay in force: the
 * launcher's AR licence and Wi-Fi-receiver checks (the screen is built directly) and the screen's
 * own AR licence check at the end of onResume (the screen is created and started, not resumed;
 * the test makes the hook-ups that onResume makes before that check).
 */
@RunWith(RobolectricTestRunner.class)
public class ARSettingOutActivityTest {

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        SouthSDK.init(app, "appid", "handler");
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        AppPrefs.getInstance(app).setSmoothingTime(2);
        CoordTransformService.getInstance().setISDKCoordTransform(new CoordTransformService.ISDKCoordTransform() {
            @Override public Coordinate onTransformBLH2NEH(double b, double l, double h) { return new Coordinate((l - 114) * 1e5, (b - 30) * 1e5, h); }
            @Override public Coordinate onTransformNEH2BLH(double n, double e, double h) { return new Coordinate(114 + e / 1e5, 30 + n / 1e5, h); }
        });
        DeviceManager.rtkDevice = null;
        new DeviceConnectModule().init(app);
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("DEMO_B", 30.5);
        content.put("DEMO_L", 114.25);
        content.put("DEMO_H", 20.0);
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content));
        DeviceManager.rtkDevice.connect();
        assertTrue("demo receiver gave no position", waitFor(() -> DeviceManager.rtkDevice.isConnected()
                && ((Nmea0183Data) DeviceManager.rtkDevice.getGnssData()).GGA != null, 5000));

        // The SDK binds its GNSS service once per process start, after the permissions are granted;
        // the host hands the service's binder to the bind.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        GnssServiceUtils.isInit = false;
        GnssService service = Robolectric.buildService(GnssService.class).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GnssService.class),
                service.onBind(new Intent("com.garnovex.gnssservice.GnssService")));
        SdkServiceApi.requestPermissionsAndInit();
        ShadowLooper.idleMainLooper();
        assertNotNull(GnssServiceApi.getGnssDevice());
        DataSourceGlobalUtil.workMode = DataSourceGlobalUtil.WorkModeEnum.PointStake;
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        CoordTransformService.getInstance().setISDKCoordTransform(null);
    }

    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Opens the screen on a point 10 m off, surveys once, keeps the result past the warning. */
    private static ARSettingOutActivity surveyAndSaveOnePoint() {
        // as the launcher hands a point over: decimal degrees, not NEH
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ARSettingOutActivity.class)
                .putExtra("targetPoint", new TargetPoint("P1", new GeoPoint(30.5 + 10 / 1e5, 114.25 + 5 / 1e5, 20.0)))
                .putExtra("isMultiPoints", false);
        ARSettingOutActivity activity = Robolectric.buildActivity(ARSettingOutActivity.class, intent)
                .create().start().postCreate(null).visible().get();
        DataSourceGlobalUtil.mainActivity = activity;
        DataSourceGlobalUtil.currentActivity = activity;
        DataSourceGlobalUtil.handler = new Handler(Looper.getMainLooper());
        SdkServiceApi.registerListener((GarnoVexDeviceListener) ReflectionHelpers.getField(activity, "deviceListener"));
        assertTrue(SdkServiceApi.isConnected());
        // the receiver's live fixes (a real-time thread) reach the screen through the service's listener
        TextView hrms = activity.findViewById(R.id.tvH);
        assertTrue(waitFor(() -> hrms.getText().toString().startsWith("H:"), 8000));

        activity.findViewById(R.id.btnStartMeasurement).performClick();
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // 10 m from the target: the screen warns first; the result is kept with "save".
        Dialog warning = ShadowDialog.getLatestDialog();
        withText(warning.getWindow().getDecorView(), activity.getString(R.string.sth_sdk_save)).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog stakeData = (AlertDialog) ShadowDialog.getLatestDialog();
        stakeData.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void collectedPointGivesTheStakeResult() {
        ARSettingOutActivity activity = surveyAndSaveOnePoint();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String json = shadowOf(activity).getResultIntent().getStringExtra("StakeResult");
        StakeResultBean result = new Gson().fromJson(json, StakeResultBean.class);
        // The demo receiver stays within some metres of its start point.
        assertEquals(50000, result.getN(), 20);
        assertEquals(25000, result.getE(), 20);
        assertEquals(result.getE() - 25005, result.getLateralDeviation(), 0.0015);
        assertEquals(result.getN() - 50010, result.getLongitudinalDeviation(), 0.0015);
    }

    @Test
    public void stakeResultInACommaDecimalLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ARSettingOutActivity activity = surveyAndSaveOnePoint();

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            StakeResultBean result = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("StakeResult"),
                    StakeResultBean.class);
            assertEquals(result.getE() - 25005, result.getLateralDeviation(), 0.0015);
            assertEquals(result.getN() - 50010, result.getLongitudinalDeviation(), 0.0015);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
