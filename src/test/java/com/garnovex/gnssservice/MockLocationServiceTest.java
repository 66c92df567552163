package com.garnovex.gnssservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.device.DeviceConnectModule;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The mock-location service installs Android's test location providers and
 * hands each fix of the connected receiver (the Demo receiver here) to them, so an app listening to
 * the system's GPS provider gets the receiver's position; stopping the service removes them.
 * Robolectric's location manager has no test providers, so the shadow below passes a test
 * provider's location on as the provider's location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockLocationServiceTest.TestProviderShadow.class)
public class MockLocationServiceTest {

    @Implements(LocationManager.class)
    public static class TestProviderShadow extends ShadowLocationManager {
        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            simulateLocation(location);
        }
    }

    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Before
    public void setUp() throws Exception {
        // The provider keeps the location manager of the first app it saw; each test has its own.
        java.lang.reflect.Field cached = MockLocationProvider.class.getDeclaredField("locationManager");
        cached.setAccessible(true);
        cached.set(null, null);
        Application app = ApplicationProvider.getApplicationContext();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        DeviceManager.rtkDevice = null;
        new DeviceConnectModule().init(app);
        GnssServiceUtils.setEmptyGnssOutput(false);
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
    }

    @Test
    public void receiverFixesReachTheSystemGpsProvider() throws Exception {
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("DEMO_B", 31.25);
        content.put("DEMO_L", 121.5);
        content.put("DEMO_H", 12.0);
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content));
        DeviceManager.rtkDevice.connect();
        // connected before the service starts; else the service connects its own IO adapter link
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 8000));

        LocationManager locationManager = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        final AtomicReference<Location> received = new AtomicReference<>();
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, received::set, android.os.Looper.getMainLooper());

        ServiceController<MockLocationService> controller = Robolectric.buildService(MockLocationService.class).create().startCommand(0, 1);
        assertTrue(MockLocationProvider.isStartMock);

        assertTrue(waitFor(() -> received.get() != null && received.get().getLatitude() != 0, 8000));
        assertEquals(31.25, received.get().getLatitude(), 0.01);
        assertEquals(121.5, received.get().getLongitude(), 0.01);
        assertTrue(received.get().getExtras().getInt("solutionState") > 0);

        controller.destroy();
        assertFalse(MockLocationProvider.isStartMock);
    }

    /**
     * The advanced setting starts mocking only with the developer options on; a start made by the
     * service is not undone when the setting is switched off, only by the service's own stop.
     */
    @Test
    public void settingNeedsDeveloperOptionsAndLeavesTheServiceStartAlone() {
        Application app = ApplicationProvider.getApplicationContext();
        MockLocationProvider.isStartMock = false;
        MockLocationProvider.isStartByMockService = false;
        AdvancedSettingsManager.getInstance().getConfig().setEnableMockLocation(true);

        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
        GnssServiceUtils.setEnableMockLocation();
        assertFalse(MockLocationProvider.isStartMock);

        android.provider.Settings.Secure.putInt(app.getContentResolver(), android.provider.Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 1);
        GnssServiceUtils.setEnableMockLocation();
        assertTrue(MockLocationProvider.isStartMock);
        assertTrue(MockLocationProvider.isMockSettingsON(app));

        MockLocationProvider.getInstance().startMockLocation(true);
        AdvancedSettingsManager.getInstance().getConfig().setEnableMockLocation(false);
        GnssServiceUtils.setEnableMockLocation();
        assertTrue(MockLocationProvider.isStartMock);

        MockLocationProvider.getInstance().stopMockLocation(true);
        assertFalse(MockLocationProvider.isStartMock);
    }
}
