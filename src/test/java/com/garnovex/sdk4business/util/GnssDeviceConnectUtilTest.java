/*
 * Grants the Bluetooth and location permissions, enables the shadow adapter and creates a fresh
 * RTK device, then connects by address and waits for the connected event. It finds the opened
 * BluetoothSocket inside the device by reflection, feeds a GGA sentence into that socket's input
 * and waits for GnssDeviceUtils to report the parsed position. tearDown destroys the device and
 * clears the static field, so each test starts from initRtkDevice.
 */
package com.garnovex.sdk4business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Receiver connect helper: a receiver is joined over Bluetooth by its address (Robolectric's
 * Bluetooth shadows), its GGA line (31°30' S, 115°45' E) becomes the SDK's position, and the
 * helper disconnects it again.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssDeviceConnectUtilTest {
    /**
     * Ends with CR LF as NMEA sentences do. Latitude 3130.0000000 is ddmm form, 31 + 30/60 = 31.5,
     * negative because it is S; 11545 E gives 115 + 45/60 = 115.75.
     */
    private static final String GGA = "$GPGGA,010203.00,3130.0000000,S,11545.0000000,E,4,14,0.7,12.000,M,30.000,M,1.0,0001*55\r\n";
    private final List<DeviceEvent> events = new CopyOnWriteArrayList<>();

    /**
     * Idles the main looper on each round so posted events are delivered, checks every 20 ms for
     * up to 5 s, and tries the condition once more after the deadline.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The socket the link opened (the link keeps it private). */
    private static BluetoothSocket find(Object o, IdentityHashMap<Object, Boolean> seen, int depth) throws IllegalAccessException {
        // seen is keyed by identity, so objects with their own equals are still told apart and
        // cycles end; depth caps how far the field graph is walked.
        if (o == null || depth == 0 || seen.put(o, true) != null) return null;
        if (o instanceof BluetoothSocket) return (BluetoothSocket) o;
        // Only the project's own classes are opened by reflection; any other object ends the
        // search on that branch.
        if (!o.getClass().getName().startsWith("com.garnovex.")) return null;
        for (Class<?> c = o.getClass(); c != null && c.getName().startsWith("com.garnovex."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields are skipped so shared state is not walked, and primitives are
                // skipped because they cannot hold a socket.
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                BluetoothSocket s = find(f.get(o), seen, depth - 1);
                if (s != null) return s;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Cleared first so initRtkDevice creates a new device instead of reusing one from an
        // earlier test.
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(null, "");
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
    }

    @Test
    public void bluetoothReceiverConnectsGivesPositionAndDisconnects() throws Exception {
        GnssDeviceConnectUtil.connectBluetoothDevice("00:11:22:33:44:55", null,
                (event, info, msg, code, args) -> events.add(event));
        // the status thread marks the device connected, then posts the event
        assertTrue(waitFor(() -> events.contains(DeviceEvent.DEVICE_CONNECTED)));
        assertTrue(GnssDeviceConnectUtil.isDeviceConnected());

        // Depth 8 bounds the walk from the device down through its link to the socket.
        BluetoothSocket socket = find(DeviceManager.rtkDevice, new IdentityHashMap<>(), 8);
        assertNotNull(socket);
        // The feeder writes bytes that the device then reads from the socket's input stream, as if
        // the receiver had sent them.
        shadowOf(socket).getInputStreamFeeder().write(GGA.getBytes(StandardCharsets.US_ASCII));
        assertTrue(waitFor(() -> GnssDeviceUtils.getNmea0183Data() != null && GnssDeviceUtils.getNmea0183Data().GGA != null));
        Nmea0183Data data = GnssDeviceUtils.getNmea0183Data();
        assertEquals(-31.5, data.lat, 1e-7);
        assertEquals(115.75, data.lon, 1e-7);

        GnssDeviceConnectUtil.disconnectDevice();
        assertTrue(waitFor(() -> events.contains(DeviceEvent.DEVICE_DISCONNECTED)));
        assertFalse(GnssDeviceConnectUtil.isDeviceConnected());
    }
}
