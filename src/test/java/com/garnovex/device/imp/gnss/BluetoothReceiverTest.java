/*
 * Tests the app-wide GnssServerDevice on an SPP link and on a BLE GATT link, using Robolectric's
 * Bluetooth shadows. setUp initialises the decoder with the application and rebuilds
 * DeviceManager.rtkDevice; tearDown destroys and clears it. The connect helper switches on the
 * shadow adapter, adds the address, validates the builder and connects. The SPP test finds the
 * opened socket by reflection, writes the GGA into its input stream and reads the command back
 * from its output sink. The BLE test plays the remote side by calling the GATT callback in
 * connection order, then sends the GGA as a notification and reads the last written bytes.
 */
package com.garnovex.device.imp.gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.UUID;

/**
 * J2/J3 over Bluetooth: the app-wide receiver on an SPP link and on a BLE GATT link, on
 * Robolectric's Bluetooth shadows. The GGA line (31°30' S, 115°45' E, 12 m) gives -31.5, 115.75.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {
    /**
     * Used both as the link's bt_address and to look up the shadow remote device on which the BLE
     * link opens its GATT.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String GGA = "$GPGGA,010203.00,3130.0000000,S,11545.0000000,E,4,14,0.7,12.000,M,30.000,M,1.0,0001*55\r\n";
    /**
     * One UUID serves as both the read and the write service; READ and WRITE must match the
     * characteristics that the BLE test builds.
     */
    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String READ = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private static final String WRITE = "0000ffe2-0000-1000-8000-00805f9b34fb";

    private GnssServerDevice rtk;

    @Before
    public void setUp() {
        GarnoVexDecodeConfig.initGnssDecoderJava((Application) ApplicationProvider.getApplicationContext());
        // rtkDevice is a static shared across tests; it is nulled here and in tearDown so no
        // device from an earlier test is present when initRtkDevice runs.
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(null, "");
        rtk = (GnssServerDevice) DeviceManager.rtkDevice;
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
    }

    private void connect(DeviceType link, BaseDeviceContent content) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        content.put("bt_address", ADDRESS);
        DeviceManager.Builder builder = new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(link).content(content);
        // The builder must pass validate before it is handed to the device.
        assertTrue(builder.validate());
        rtk.setBuilder(builder);
        rtk.connect();
    }

    /** The socket the link opened, found among the device's objects (the link keeps it private). */
    private static BluetoothSocket findSocket(Object root) throws IllegalAccessException {
        // A depth limit of 8 and an identity set keep the walk finite on deep or cyclic object
        // graphs.
        return find(root, new IdentityHashMap<>(), 8);
    }

    /**
     * Depth-first walk over instance fields that returns the first BluetoothSocket reached in
     * field declaration order, or null. A null object, an exhausted depth, or an object already in
     * seen (put returns the earlier value) ends that branch. Arrays and collections are not
     * entered, because their classes are outside com.garnovex., so the socket has to be reachable
     * through a plain chain of fields.
     */
    private static BluetoothSocket find(Object o, IdentityHashMap<Object, Boolean> seen, int depth) throws IllegalAccessException {
        if (o == null || depth == 0 || seen.put(o, true) != null) return null;
        if (o instanceof BluetoothSocket) return (BluetoothSocket) o;
        // Platform and library objects such as threads or lists are not descended into, which
        // keeps the walk within the device's own classes.
        if (!o.getClass().getName().startsWith("com.garnovex.")) return null;
        // Inherited fields are searched too, up the superclass chain, for as long as the class
        // stays in com.garnovex..
        for (Class<?> c = o.getClass(); c != null && c.getName().startsWith("com.garnovex."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields are skipped so the walk does not reach shared state, and primitive
                // fields cannot hold a socket.
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                // Needed because the fields searched are private.
                f.setAccessible(true);
                BluetoothSocket s = find(f.get(o), seen, depth - 1);
                if (s != null) return s;
            }
        }
        return null;
    }

    @Test
    public void receiverOverSppGivesPositionAndTakesCommands() throws Exception {
        DeviceTestSupport.EventLog log = new DeviceTestSupport.EventLog();
        rtk.registerEventListener(log);
        connect(DeviceType.Bluetooth, new BaseDeviceContent());
        // the status thread marks the device connected, then posts the event
        assertTrue(DeviceTestSupport.waitFor(() -> log.has(DeviceEvent.DEVICE_CONNECTED.name()), 5000));
        assertTrue(rtk.isConnected());

        BluetoothSocket socket = findSocket(rtk);
        // The feeder acts as the receiver: the bytes it writes come out of the socket's input
        // stream that the link reads.
        shadowOf(socket).getInputStreamFeeder().write(GGA.getBytes(StandardCharsets.US_ASCII));
        Nmea0183Data data = (Nmea0183Data) rtk.getGnssData();
        // Polled because parsing happens on the link's thread, not on the test thread.
        assertTrue(DeviceTestSupport.waitFor(() -> data.GGA != null, 5000));
        assertEquals(-31.5, data.lat, 1e-7);
        assertEquals(115.75, data.lon, 1e-7);

        assertTrue(rtk.sendData("#SIC,,GET,DEVICE.INFO\r\n".getBytes(StandardCharsets.US_ASCII)));
        // readLine strips the CRLF, so the command sent with CRLF is compared without it.
        BufferedReader sent = new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink(), StandardCharsets.US_ASCII));
        assertEquals("#SIC,,GET,DEVICE.INFO", sent.readLine());
    }

    @Test
    public void receiverOverBleGivesPositionAndTakesCommands() throws Exception {
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("ble_uuid_service_read", SERVICE);
        content.put("ble_uuid_service_write", SERVICE);
        content.put("ble_uuid_read", READ);
        content.put("ble_uuid_write", WRITE);
        connect(DeviceType.BLE, content);

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The shadow records each connectGatt call on the device, so a non-empty list means the
        // link has started its GATT connection.
        assertTrue(DeviceTestSupport.waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty(), 5000));
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest GATT is taken in case the link opened more than one.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();

        // The receiver's service: a notifying read characteristic and a write characteristic.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(UUID.fromString(READ),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // 0x2902 is the standard client characteristic configuration descriptor, written to turn
        // notifications on; onDescriptorWrite below acknowledges that write.
        BluetoothGattDescriptor config = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE);
        read.addDescriptor(config);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(read);
        service.addCharacteristic(write);
        shadowOf(gatt).addDiscoverableService(service);

        // Connection, then service discovery, then the descriptor write acknowledgement: the order
        // in which a stack would report a link that is coming up.
        shadowOf(gatt).notifyConnection(ADDRESS);
        callback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        callback.onDescriptorWrite(gatt, config, BluetoothGatt.GATT_SUCCESS);
        // Connected one second after notifications are on.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(DeviceTestSupport.waitFor(rtk::isConnected, 5000));

        // Setting the value and then calling onCharacteristicChanged delivers the GGA as one
        // notification on the read characteristic.
        read.setValue(GGA.getBytes(StandardCharsets.US_ASCII));
        callback.onCharacteristicChanged(gatt, read);
        Nmea0183Data data = (Nmea0183Data) rtk.getGnssData();
        assertTrue(DeviceTestSupport.waitFor(() -> data.GGA != null, 5000));
        assertEquals(-31.5, data.lat, 1e-7);
        assertEquals(115.75, data.lon, 1e-7);

        assertTrue(rtk.sendData("#SIC,,GET,DEVICE.INFO\r\n".getBytes(StandardCharsets.US_ASCII)));
        // getLatestWrittenBytes returns the raw write, so here the expected text keeps its CRLF,
        // unlike the SPP check.
        assertTrue(DeviceTestSupport.waitFor(() -> "#SIC,,GET,DEVICE.INFO\r\n".equals(
                new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.US_ASCII)), 5000));

        // The shadow answers disconnect() at once, inside the call, which a real stack does not;
        // the callback is dropped so the teardown's close does not loop.
        shadowOf(gatt).setGattCallback(null);
    }
}
