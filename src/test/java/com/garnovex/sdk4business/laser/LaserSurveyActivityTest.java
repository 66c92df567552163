package com.garnovex.sdk4business.laser;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.device.DeviceConnectModule;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.sdk4business.SouthSDK;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.test.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A laser point saved in the laser survey reaches the caller's listener as East, North, height
 * and the shot's distance, heading and pitch. The screen is started behind its laser licence
 * gates (the launcher's, and the screen's own at the end of onResume: created, not resumed).
 */
@RunWith(RobolectricTestRunner.class)
public class LaserSurveyActivityTest {

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
    }

    @Test
    public void savedPointReachesTheListener() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        SouthSDK.init(app, "appid", "handler");
        // the screen is opened with a receiver connected (the Demo one here)
        DeviceManager.rtkDevice = null;
        new DeviceConnectModule().init(app);
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(new BaseDeviceContent()));
        DeviceManager.rtkDevice.connect();
        for (int i = 0; i < 250 && !DeviceManager.rtkDevice.isConnected(); i++) {
            Thread.sleep(20);
        }
        double[] got = new double[6];
        LaserSurveyActivity.setOnResultListener((name, xEast, yNorth, high, distance, heading, pitch) ->
                System.arraycopy(new double[]{xEast, yNorth, high, distance, heading, pitch}, 0, got, 0, 6));
        Intent intent = new Intent(app, LaserSurveyActivity.class)
                .putExtra("laserPointName", "L1");
        LaserSurveyActivity activity = Robolectric.buildActivity(LaserSurveyActivity.class, intent)
                .create().start().postCreate(null).visible().get();

        CurrentCoordinate shot = new CurrentCoordinate();
        shot.setEast(25001.5);
        shot.setNorth(50012.25);
        shot.setHigh(18.75);
        shot.setLaserDistance(12.5);
        shot.setLaserHeading(45.25);
        shot.setLaserPitch(-3.5);
        activity.showDialogSavePoint(shot);
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().findFragmentByTag("AddPointDF2").requireView()
                .findViewById(R.id.txtSure).performClick();

        assertArrayEquals(new double[]{25001.5, 50012.25, 18.75, 12.5, 45.25, -3.5}, got, 1e-9);
    }
}
