package com.garnovex.sdk4business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.sdk4business.bean.TargetPoint;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SDK set-up and the licence gates of the add-on modules. No licence is stored here (the
 * register server stand-in refuses), so none of the gated screens opens. The SLAM + GNSS
 * combined solution checks its licence before the receiver, so only that refusal is tested.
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
