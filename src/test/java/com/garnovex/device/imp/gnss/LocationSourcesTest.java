/*
 * Tests GNSS devices fed from the phone itself. A LocalGps link takes NMEA from the shadow
 * LocationManager, and a BroadcastReceiver link takes "lat,lon,h" strings from
 * custom_broadcast_location intents. Two further tests check that BroadcastReceiver and
 * LocationReceiver devices that are built but never connected reach DESTROYED. Each test builds
 * its own device with the application as "context" and keeps the Nmea0183Data object from before
 * connecting, reading it again after each input. tearDown clears the export-flag property and
 * destroys the device.
 */
package com.garnovex.device.imp.gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * J10: the phone's own GNSS (NMEA from the location service) and positions another app broadcasts
 * ("lat,lon,h") become this app's receiver data, in every hemisphere, also after a reconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSourcesTest {
    private Device device;

    @After
    public void tearDown() {
        // The property is set in only one test and is cleared here so it does not affect later
        // tests.
        System.clearProperty("robolectric.validateReceiverExportFlags");
        if (device != null) device.destroy();
    }

    /**
     * Idling the main looper delivers the broadcast to the registered receiver before returning,
     * which is why the assertions after each call need no wait.
     */
    private static void broadcast(Application app, String location) {
        Intent intent = new Intent("custom_broadcast_location");
        intent.putExtra("app_broadcast_location", location);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void phoneGnssNmeaBecomesReceiverData() {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled on the shadow before the device connects.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("context", app);
        device = new DeviceManager.Builder().brand("South").productType("").deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.LocalGps).content(content).build();
        // Taken before connect; the assertions read this same object after each update.
        Nmea0183Data data = (Nmea0183Data) ((Gnss) device.getDeviceAPI()).getGnssData();
        device.connect();
        // 48 deg 07.038' N, 11 deg 31.000' E, differential (2), 545.4 m + 46.9 m undulation
        shadowOf(lm).simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E,2,08,0.9,545.4,M,46.9,M,,*47\r\n", 0);
        ShadowLooper.idleMainLooper();
        assertTrue(DeviceTestSupport.waitFor(() -> data.GGA != null, 3000));
        // 48 degrees plus 7.038 minutes: 48 + 7.038 / 60 = 48.1173.
        assertEquals(48 + 7.038 / 60, data.lat, 1e-9);
        assertEquals(11 + 31.0 / 60, data.lon, 1e-9);
        // 545.4 + 46.9 = 592.3, so alt is the altitude field plus the undulation field.
        assertEquals(592.3, data.alt, 1e-6);
        // Taken from the GGA quality field, which is 2 in this line.
        assertEquals(2, data.solutionState);
    }

    @Test
    public void broadcastPositionsReachTheReceiverDataAcrossReconnects() {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("context", app);
        device = new DeviceManager.Builder().brand("South").productType("").deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.BroadcastReceiver).content(content).build();
        Nmea0183Data data = (Nmea0183Data) ((Gnss) device.getDeviceAPI()).getGnssData();
        // a device refuses a receiver for another app's broadcast that doesn't say it is exported
        System.setProperty("robolectric.validateReceiverExportFlags", "true");

        device.connect();
        assertTrue(DeviceTestSupport.waitFor(device::isConnected, 3000));
        // Both coordinates are negative, so southern latitude and western longitude must keep
        // their sign through parsing.
        broadcast(app, "-33.75,-70.5,520.25");
        assertEquals(-33.75, data.lat, 1e-8);
        assertEquals(-70.5, data.lon, 1e-8);
        assertEquals(520.25, data.alt, 1e-6);

        // Disconnecting and reconnecting the same device must register the receiver again; the
        // second broadcast shows that it does, and it updates the same data object.
        device.disconnect();
        device.connect();
        assertTrue(DeviceTestSupport.waitFor(device::isConnected, 3000));
        broadcast(app, "23.5,113.25,10.0");
        assertEquals(23.5, data.lat, 1e-8);
        assertEquals(113.25, data.lon, 1e-8);
    }

    @Test
    public void broadcastSourceLeftUnconnectedIsDestroyedQuietly() {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("context", app);
        // Built but never connected: destroy must still reach DESTROYED without a receiver having
        // been registered.
        Device unused = new DeviceManager.Builder().brand("South").productType("").deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.BroadcastReceiver).content(content).build();
        unused.destroy();
        assertEquals(Device.ConnectionStatus.DESTROYED, unused.connectionStatus());
    }

    @Test
    public void locationReceiverLeftUnconnectedIsDestroyedQuietly() {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("context", app);
        Device unused = new DeviceManager.Builder().brand("South").productType("").deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.LocationReceiver).content(content).build();
        unused.destroy();
        assertEquals(Device.ConnectionStatus.DESTROYED, unused.connectionStatus());
    }
}
