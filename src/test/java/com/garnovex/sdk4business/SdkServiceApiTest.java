/*
 * Checks that the SDK's geodetic-to-plane conversion, with no host transform registered, agrees
 * with a direct projection through the project coordinate system, and that the inverse gives the
 * input back. The SDK is initialised, permissions are granted, and the GNSS service's binder is
 * registered so that the bind made by requestPermissionsAndInit connects to it; the main looper is
 * idled so the connection callback runs before the device is checked. Only then is the static
 * project coordinate system replaced, and the saved one is put back after the test.
 */
package com.garnovex.sdk4business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.Proj;
import com.garnovex.gnssservice.GnssService;
import com.garnovex.gnssservice.GnssServiceApi;
import com.garnovex.gnssservice.GnssServiceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * BLH ↔ NEH through the SDK's GNSS service (no SDK transform set), bound as
 * SdkServiceApi.requestPermissionsAndInit binds it: N/E are the project transform's, and the way
 * back gives the input again.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkServiceApiTest {
    /**
     * Captured when JUnit builds the test instance, before the test swaps the static field, so
     * tearDown can restore whatever earlier code left there.
     */
    private final CoordinateReferenceSystem saved = Proj.ProjectCrs;

    @After
    public void tearDown() {
        Proj.ProjectCrs = saved;
    }

    @Test
    public void blh2nehAndBackThroughTheDevice() {
        Application app = ApplicationProvider.getApplicationContext();
        SouthSDK.init(app, "appid", "handler");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // Cleared so the initialisation in requestPermissionsAndInit runs again even if another
        // test in this process already set the flag.
        GnssServiceUtils.isInit = false;
        GnssService service = Robolectric.buildService(GnssService.class).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GnssService.class),
                service.onBind(new Intent("com.garnovex.gnssservice.GnssService")));
        SdkServiceApi.requestPermissionsAndInit();
        // The service connection is delivered through the main looper; without idling it,
        // getGnssDevice would still be null.
        ShadowLooper.idleMainLooper();
        assertNotNull(GnssServiceApi.getGnssDevice());
        // Gauss projection about 114°E on CGCS2000
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        // Semi-major and semi-minor axes in metres.
        crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", 6378137, 6356752.314140356));
        crs.getProjection().setLon0(114);
        crs.getProjection().setFalseEast(500000);
        Proj.ProjectCrs = crs;

        double[] n = new double[1], e = new double[1], h = new double[1];
        // Arguments are latitude, longitude, height; each result comes back in the first slot of a
        // one-element array.
        SdkServiceApi.blh2neh(30.5, 114.25, 20, n, e, h);
        // JTS keeps x as longitude and y as latitude on input, and easting as x, northing as y on
        // output, so n is compared with getY and e with getX.
        Coordinate neh = Proj.transform(new Coordinate(114.25, 30.5, 20), Proj.EPSG_4326, Proj.ProjectCrs);
        assertEquals(neh.getY(), n[0], 1e-6);
        assertEquals(neh.getX(), e[0], 1e-6);

        double[] b = new double[1], l = new double[1], gstH = new double[1];
        SdkServiceApi.neh2blh(n[0], e[0], h[0], b, l, gstH);
        assertEquals(30.5, b[0], 1e-8);
        assertEquals(114.25, l[0], 1e-8);
        // Degrees are held to 1e-8, about a millimetre on the ground, while height gets a looser
        // 1e-3 m.
        assertEquals(20, gstH[0], 1e-3);
    }
}
