/*
 * Checks that GnssDeviceUtils.autoConnectLastDevice rebuilds the receiver link from the keys
 * stored in SpStorageManage and reports the result through one of its two callbacks. setUp resets
 * the static DeviceManager.rtkDevice, runs DeviceConnectModule.init and starts a ReceiverServer.
 * Each test writes the stored link with storeLastDevice, starts the reconnect and polls with
 * waitFor. Callbacks and decoded data posted to the main looper only run while waitFor idles it.
 * tearDown destroys the device left in DeviceManager and closes the server, so neither carries
 * over into the next test.
 */
package com.garnovex.app.component.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * The last device kept by the connect screen (a Wi-Fi receiver; the stored host points at
 * the stand-in receiver on 127.0.0.1) is connected again at start, and the success callback runs;
 * a stored link that cannot be opened runs the failure callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssDeviceUtilsTest {
    private ReceiverServer receiver;

    /**
     * Polls until the condition holds or the time runs out; an 8000 ms limit allows roughly 400
     * rounds of 20 ms. A limit of zero or less returns false without testing the condition.
     */
    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Robolectric holds main-looper tasks until the looper is idled, so callbacks posted
            // there would never run without this step.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Writes the keys the reconnect reads: a WLAN link to a Gnss device at host and port, with an
     * empty product type. The port is stored as an int.
     */
    private static void storeLastDevice(String host, int port) {
        SpStorageManage storage = SpStorageManage.getInstance();
        storage.putEncode("strLastDeviceDefineBrand", "South");
        storage.putEncode("strLastDeviceDefineDataLink", DeviceType.WLAN.name());
        storage.putEncode("strLastDeviceDefineProductType", "");
        storage.putEncode("strLastDeviceDefineDeviceType", DeviceType.Gnss.name());
        storage.putEncode("strLastDeviceTcpHost", host);
        storage.putEncode("intLastDeviceTcpPort", port);
    }

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        // Cleared before init so that a device left by another test is not reused.
        DeviceManager.rtkDevice = null;
        new DeviceConnectModule().init(app);
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        receiver.close();
    }

    @Test
    public void lastWifiReceiverIsConnectedAgain() throws Exception {
        storeLastDevice("127.0.0.1", receiver.getPort());
        AtomicBoolean ok = new AtomicBoolean();
        AtomicBoolean failed = new AtomicBoolean();
        // Each callback only sets its own flag, so the asserts can tell which one ran.
        GnssDeviceUtils.autoConnectLastDevice(() -> ok.set(true), () -> failed.set(true));

        // Both the success flag and a parsed GGA are required, so the link is up and data is being
        // decoded before the latitude is read.
        assertTrue(waitFor(() -> ok.get() && ((Nmea0183Data) DeviceManager.rtkDevice.getGnssData()).GGA != null, 8000));
        assertFalse(failed.get());
        assertEquals(DeviceType.WLAN, DeviceManager.rtkDeviceBuilderDefine.getDataLink());
        assertEquals(23.1, ((Nmea0183Data) DeviceManager.rtkDevice.getGnssData()).lat, 0.001);
    }

    @Test
    public void unreachableLastDeviceRunsTheFailureCallback() throws Exception {
        // The port is read and then the server is closed, so the stored address points at a port
        // with nothing listening.
        int port = receiver.getPort();
        receiver.close();
        storeLastDevice("127.0.0.1", port);
        AtomicBoolean ok = new AtomicBoolean();
        AtomicBoolean failed = new AtomicBoolean();
        GnssDeviceUtils.autoConnectLastDevice(() -> ok.set(true), () -> failed.set(true));

        assertTrue(waitFor(failed::get, 8000));
        assertFalse(ok.get());
    }
}
