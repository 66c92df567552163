/*
 * Drives DeviceManager under Robolectric: a builder keyed by brand, product type, device type,
 * data link and content either yields a working demo receiver or null, and the manager's support
 * lists report what is registered. The demo test runs the full lifecycle of connect, first GGA
 * sentence, connect events, disconnect and destroy, polling with DeviceTestSupport.waitFor because
 * data and events arrive on other threads. The GNSS decoder is initialised with the application
 * context before every test.
 */
package com.garnovex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    /**
     * Held in a field so tearDown can destroy the device even when an assertion fails partway
     * through a test.
     */
    private Device device;

    @Before
    public void setUp() {
        GarnoVexDecodeConfig.initGnssDecoderJava((Application) ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        // Null when a test never assigned a device, as in the tests that only build or validate.
        if (device != null) device.destroy();
    }

    /**
     * J1, J2, J11: the Demo receiver built from brand + link + content keys connects, reports its
     * events and produces positions around DEMO_B/DEMO_L with no hardware.
     */
    @Test
    public void demoReceiverBuiltFromRegistryConnectsAndGivesPositions() {
        // DEMO_B, DEMO_L and DEMO_H set the starting latitude, longitude and height of the demo;
        // data.lat and data.lon are later compared with them within 0.01 degree.
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("DEMO_B", 30.5);
        content.put("DEMO_L", 114.25);
        content.put("DEMO_H", 20.0);
        device = new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content).build();
        assertNotNull(device);
        DeviceTestSupport.EventLog log = new DeviceTestSupport.EventLog();
        device.registerEventListener(log);

        device.connect();
        Gnss gnss = device.getDeviceAPI();
        Nmea0183Data data = (Nmea0183Data) gnss.getGnssData();
        // Waiting for GGA to be set covers both the connection and the first decoded position; the
        // connected state and the events are checked only after this.
        assertTrue(DeviceTestSupport.waitFor(() -> data.GGA != null, 5000));
        assertTrue(device.isConnected());
        // events run on the device's handler thread, in the order they were posted
        assertTrue(DeviceTestSupport.waitFor(() -> log.has("DEVICE_CONNECTED"), 2000));
        assertTrue(log.has("DEVICE_START_CONNECT"));
        // The demo jitters within a small range around the start point; its solution is fixed (40/10).
        assertEquals(30.5, data.lat, 0.01);
        assertEquals(114.25, data.lon, 0.01);
        assertEquals(4, data.solutionState);
        assertTrue(data.GGA.startsWith("$GPGGA,"));

        device.disconnect();
        assertTrue(DeviceTestSupport.waitFor(() -> log.has("DEVICE_DISCONNECTED"), 2000));
        assertFalse(device.isConnected());
        device.destroy();
        assertTrue(device.isDestroyed());
    }

    @Test
    public void unregisteredDefineBuildsNothingAndSupportListsFollowRegistration() {
        // No builder is registered for a GNSS device over Socket under this brand, so build gives
        // null rather than a device.
        assertNull(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Socket).build());
        // The list is compared in order, so it must match the order of brand registration;
        // registering a new brand changes this expectation.
        assertEquals(Arrays.asList("South", "Kolida", "Sanding", "Rentalix", "tianyu"),
                DeviceManager.instance.getSupportBrand(DeviceType.Gnss));
        // Counts the links registered for this brand's GNSS devices with an empty product type;
        // adding or removing a link builder changes the expected 10.
        assertEquals(10, DeviceManager.instance.getSupportDataLink("South", DeviceType.Gnss, "").size());
        assertEquals(DeviceType.Ntrip, DeviceManager.instance.getSupportDataLink("South", DeviceType.Cors, "").get(0));
    }

    @Test
    public void builderValidateChecksTheKeysOfTheLink() {
        BaseDeviceContent content = new BaseDeviceContent();
        // validate checks the content against the keys the Socket link needs: with no keys set it
        // fails, and host plus port are enough for it to pass.
        DeviceManager.Builder builder = new DeviceManager.Builder().dataLink(DeviceType.Socket).content(content);
        assertFalse(builder.validate());
        content.put("host", "127.0.0.1");
        content.put("port", 5017);
        assertTrue(builder.validate());
    }
}
