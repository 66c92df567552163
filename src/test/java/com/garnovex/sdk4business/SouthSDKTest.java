package com.garnovex.sdk4business;

import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.sdk4business.util.DataSourceGlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SDK set-up: the host application is handed to the add-on modules. */
@RunWith(RobolectricTestRunner.class)
public class SouthSDKTest {

    @Test
    public void initHandsTheApplicationToTheSdk() {
        Application app = ApplicationProvider.getApplicationContext();
        SouthSDK.init(app, "appid", "handler");
        assertSame(app, DataSourceGlobalUtil.application);
    }
}
