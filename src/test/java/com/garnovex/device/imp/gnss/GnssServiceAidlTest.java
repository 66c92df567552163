/*
 * Tests GnssServerService, which exposes the app-wide receiver through a bound binder. Each test
 * initialises the decoder, rebuilds DeviceManager.rtkDevice on a Demo link and creates the service
 * through a Robolectric controller. The first test registers the service's onBind binder with the
 * shadow application, so that binding with ACTION_SERVICE_BIND in this package returns it. A
 * GnssClientDevice then binds, connects, and must see the Demo position and the serial number set
 * on the server side. The second test checks that destroying the service removes its raw-data
 * parser from the link. tearDown destroys the client, then the service, then the device.
 */
package com.garnovex.device.imp.gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * J14: GNSS across processes. GnssServerService exposes the app-wide receiver through IGnssDevice;
 * a GnssClientDevice bound to it connects the receiver, gets its positions and reads its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssServiceAidlTest {
    private ServiceController<GnssServerService> controller;
    private GnssClientDevice client;

    /**
     * The client and the controller may be null: the second test creates no client, and it
     * destroys and nulls the controller itself.
     */
    @After
    public void tearDown() {
        if (client != null) client.destroy();
        if (controller != null) controller.destroy();
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
    }

    @Test
    public void clientDrivesTheServiceReceiverThroughAidl() {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(app, "");
        BaseDeviceContent content = new BaseDeviceContent();
        // DEMO_B and DEMO_L come back on the client as lat 40.25 and lon -3.75.
        content.put("DEMO_B", 40.25);
        content.put("DEMO_L", -3.75);
        ((GnssServerDevice) DeviceManager.rtkDevice).setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content));
        // Set only on the server's device, so reading it on the client shows that settings cross
        // the binder.
        DeviceManager.rtkDevice.getContent().setDeviceInfoSn("SN-SERVER");

        controller = Robolectric.buildService(GnssServerService.class).create();
        Intent intent = new Intent(GnssServerService.ACTION_SERVICE_BIND);
        intent.setPackage(app.getPackageName());
        // Without this mapping the shadow application has no service to return for the client's
        // bind intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, GnssServerService.class), controller.get().onBind(intent));

        client = new GnssClientDevice(app, app.getPackageName());
        // The result is not asserted; the test goes on after at most 2000 ms whether or not the
        // binder has arrived in mGnssDevice.
        DeviceTestSupport.waitFor(() -> client.mGnssDevice != null, 2000);
        DeviceTestSupport.EventLog log = new DeviceTestSupport.EventLog();
        client.registerEventListener(log);
        client.connect();

        Nmea0183Data data = (Nmea0183Data) client.getGnssData();
        // A non-zero latitude is the readiness signal, since the demo latitude is 40.25.
        assertTrue(DeviceTestSupport.waitFor(() -> data.lat != 0, 5000));
        assertEquals(40.25, data.lat, 0.01);
        assertEquals(-3.75, data.lon, 0.01);
        assertTrue(client.isConnected());
        assertTrue(DeviceTestSupport.waitFor(() -> log.has("DEVICE_CONNECTED"), 2000));
        // settings are read from the service's receiver through IContentProvider
        assertEquals("SN-SERVER", client.getContent().getDeviceInfoSn());
    }

    /** The service ends after the receiver has connected: the receiver's link no longer feeds its raw data to it. */
    @Test
    public void destroyedServiceIsNoLongerFedTheLinkData() {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(app, "");
        ((GnssServerDevice) DeviceManager.rtkDevice).setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(new BaseDeviceContent()));
        controller = Robolectric.buildService(GnssServerService.class).create();
        GnssServerService service = controller.get();
        DeviceManager.rtkDevice.connect();
        // mDataLink is filled on the service once the receiver's link is up.
        assertTrue(DeviceTestSupport.waitFor(() -> service.mDataLink != null, 5000));
        // The private list is read once by reflection and the same reference is checked after
        // destroy, so the assertion sees the parser removed from that very list.
        List<?> linkParsers = ReflectionHelpers.getField(service.mDataLink, "mParserList");
        assertTrue(linkParsers.contains(service.rawDataParser));

        controller.destroy();
        // Nulled so tearDown does not destroy the service a second time.
        controller = null;
        assertFalse(linkParsers.contains(service.rawDataParser));
    }
}
