package com.garnovex.sdk4business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.sdk4business.bean.TargetPoint;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.sdk4business.manage.RegisterManage;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * SDK set-up and the licence gates of the add-on modules. No licence is stored here (the
 * register server stand-in refuses), so none of the gated screens opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SouthSDKTest {

    @Test
    public void initHandsTheApplicationToTheSdk() {
        Application app = ApplicationProvider.getApplicationContext();
        SouthSDK.init(app, "appid", "handler");
        assertSame(app, DataSourceGlobalUtil.application);
    }

    @Test
    public void slamMixNeedsAConnectedWlanReceiver() {
        SouthSDK.init(ApplicationProvider.getApplicationContext(), "appid", "handler");
        GarnoVexDecodeConfig.initGnssDecoderJava(ApplicationProvider.getApplicationContext());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stored by the test itself, as the register server's answer would store it.
        RegisterManage.GetInstance(activity).setCompositeSolutionAuthorizationDate("99991231");
        try {
            DeviceManager.rtkDevice = null;
            DeviceManager.initRtkDevice(null, "");
            assertEquals(-1, SdkServiceApi.openSlamMix(activity));

            BaseDeviceContent content = new BaseDeviceContent();
            content.put("DEMO_B", 30.5);
            content.put("DEMO_L", 114.25);
            DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                    .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content));
            DeviceManager.rtkDevice.connect();
            long end = System.currentTimeMillis() + 5000;
            while (!DeviceManager.rtkDevice.isConnected() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.yield();
            }
            // A receiver that is not on the Wi-Fi (socket) link can't feed the scanner.
            assertEquals(-2, SdkServiceApi.openSlamMix(activity));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            RegisterManage.GetInstance(activity).setCompositeSolutionAuthorizationDate("");
            DeviceManager.rtkDevice.destroy();
            DeviceManager.rtkDevice = null;
        }
    }

    @Test
    public void unlicensedModulesDoNotOpen() {
        SouthSDK.init(ApplicationProvider.getApplicationContext(), "appid", "handler");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SdkServiceApi.startARSettingOutActivity(activity, new TargetPoint("P1", new GeoPoint(30.5, 114.25, 20.0)), 1);
        SdkServiceApi.startPhotogrammetryActivity(activity, null, null);
        SdkServiceApi.startPhotogrammetryAlbumActivity(activity, null, null);
        SdkServiceApi.startLaserSurveyActivity(activity, null, null, "laser");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The SLAM + GNSS combined solution answers -4 (licence) before it looks at the receiver.
        assertEquals(-4, SdkServiceApi.openSlamMix(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
