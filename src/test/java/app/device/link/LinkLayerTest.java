/*
 * Checks each link implementation through the same sequence: set an address string, attach one
 * Recorder as both connection listener and byte callback, connect, then assert the reported events
 * and the bytes in each direction. The TCP and NTRIP links run over real loopback sockets, the
 * serial link reads a temporary file given as its port path, and the Bluetooth SPP and update
 * links run on Robolectric's Bluetooth and GATT shadows. Every wait has a timeout, so a missing
 * event fails as null instead of hanging, and tearDown disconnects whichever link the test left in
 * the shared field.
 */
package app.device.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.device.ota.OtaDeviceInfo;
import com.melvilor.device.ota.OtaListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicecore.NtripCaster;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * J10, the second link layer as the command sender drives it: address, listener and callback set,
 * connect, bytes both ways, loss of the link. TCP on loopback; serial on a file standing for the
 * port node; Bluetooth SPP on Robolectric's Bluetooth shadows; the NTRIP source against the
 * stand-in caster; the firmware-update (OTA) link on the BLE shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkLayerTest {
    /**
     * Each test sets this field, so tearDown can close the link whatever the outcome.
     */
    private BaseLinkDevice link;

    @After
    public void tearDown() {
        if (link != null) link.disconnect();
    }

    /** Records what a link reports, in order. */
    static class Recorder implements ConnectionListener, ReceiverCallback {
        /**
         * Connection outcomes as "connected", "failed" or "disconnected", in the order reported;
         * tests wait on it with next() or a short poll.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        /**
         * Bytes handed in by the link; writers and text() lock on the stream itself, so text()
         * sees only whole writes.
         */
        final ByteArrayOutputStream received = new ByteArrayOutputStream();

        @Override
        public void onConnectResult(boolean success) {
            events.add(success ? "connected" : "failed");
        }

        @Override
        public void onDisconnected() {
            events.add("disconnected");
        }

        @Override
        public void onReceiverCallBack(int length, byte[] buffer) {
            synchronized (received) {
                // Only the first length bytes belong to this call; the array can be longer.
                received.write(buffer, 0, length);
            }
        }

        String next() throws InterruptedException {
            // Returns null after five seconds, so a missing event fails the assertEquals instead
            // of blocking the test.
            return events.poll(5, TimeUnit.SECONDS);
        }

        String text() {
            synchronized (received) {
                return new String(received.toByteArray(), StandardCharsets.US_ASCII);
            }
        }
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms for up to five seconds, then once more after the deadline, because
        // bytes reach the callback some time after they are sent.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    private static BaseLinkDevice attach(BaseLinkDevice device, Recorder recorder) {
        // One object serves as both listener and callback, so events and bytes can be checked side
        // by side.
        device.setConnectionListener(recorder);
        device.setReceiverCallback(recorder);
        return device;
    }

    @Test
    public void tcpLinkConnectsCarriesBytesBothWaysAndReportsTheLoss() throws Exception {
        // Port 0 lets the system choose a free port; the link is pointed at it as "host:port".
        try (ServerSocket server = new ServerSocket(0)) {
            Recorder recorder = new Recorder();
            link = attach(new DataLink(), recorder);
            assertTrue(link.setDeviceInfo("127.0.0.1:" + server.getLocalPort()));
            link.connect();

            // accept returns once the link's socket connects; the connected event is checked only
            // after that.
            try (Socket peer = server.accept()) {
                assertEquals("connected", recorder.next());
                assertTrue(link.isConnected());

                OutputStream out = peer.getOutputStream();
                out.write("$GPGGA,1\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                assertTrue(waitFor(() -> recorder.text().equals("$GPGGA,1\r\n")));

                assertTrue(link.sendCommand("GET,DEVICE.INFO\r\n"));
                BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.US_ASCII));
                // readLine drops the CRLF, so the peer received exactly the command line.
                assertEquals("GET,DEVICE.INFO", in.readLine());
            }
            // The receiver closed its end.
            assertEquals("disconnected", recorder.next());
            // After the loss the link reports itself down and refuses to send.
            assertFalse(link.isConnected());
            assertFalse(link.sendCommand("GET,DEVICE.INFO\r\n"));
        }
    }

    @Test
    public void tcpLinkRulesAddressAndRefusedConnection() throws Exception {
        int port;
        // The port comes from a socket that is then closed, so nothing listens on it when the link
        // connects.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Recorder recorder = new Recorder();
        link = attach(new DataLink(), recorder);
        // A null address and one without a host are refused; a valid one is kept and returned
        // exactly as given.
        assertFalse(link.setDeviceInfo(null));
        assertFalse(link.setDeviceInfo(":" + port));
        assertTrue(link.setDeviceInfo("127.0.0.1:" + port));
        assertEquals("127.0.0.1:" + port, link.getDeviceInfo());

        // Nobody listens on the port: the failure comes as a result, not as a loss.
        link.connect();
        assertEquals("failed", recorder.next());
        assertFalse(link.isConnected());
        // The 200 ms poll checks that the failure is the only event.
        assertEquals(null, recorder.events.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void serialLinkOpensThePortAndHandsOnWhatItReads() throws Exception {
        // The port path is a temporary file holding the bytes the link should read.
        File port = File.createTempFile("ttyS1", "");
        port.deleteOnExit();
        Files.write(port.toPath(), "$GPGGA,2\r\n".getBytes(StandardCharsets.US_ASCII));

        Recorder recorder = new Recorder();
        link = attach(new UbloxComDevice(), recorder);
        // Serial addresses take the form "path:baud".
        assertTrue(link.setDeviceInfo(port.getPath() + ":9600"));
        assertEquals(port.getPath() + ":9600", link.getDeviceInfo());
        link.connect();

        assertEquals("connected", recorder.next());
        assertTrue(waitFor(() -> recorder.text().equals("$GPGGA,2\r\n")));
        // A file ends where a port would wait: the link reports the loss once all is read.
        assertEquals("disconnected", recorder.next());
        assertFalse(link.isConnected());
    }

    @Test
    public void serialLinkWithoutAPortFails() throws Exception {
        Recorder recorder = new Recorder();
        link = attach(new SerialLinkDevice(), recorder);
        // No path yet and none given: nothing to open.
        assertFalse(link.setDeviceInfo(""));

        // A path alone is accepted even though no such file exists; the failure shows only at
        // connect, as a failed result.
        assertTrue(link.setDeviceInfo(new File("build/no-such-tty").getAbsolutePath()));
        link.connect();
        assertEquals("failed", recorder.next());
        assertFalse(link.isConnected());
    }

    @Test
    public void bluetoothSppLinkCarriesBytesBothWays() throws Exception {
        Recorder recorder = new Recorder();
        // The socket field read below is reached through the SPP base type.
        SppBluetoothDevice spp = new ZhdBluetoothDevice();
        link = attach(spp, recorder);
        // Addresses take the form "name|address", and a malformed Bluetooth address is refused.
        assertFalse(link.setDeviceInfo("receiver|not-an-address"));
        assertTrue(link.setDeviceInfo("receiver|00:11:22:33:44:55"));
        link.connect();
        assertEquals("connected", recorder.next());
        assertTrue(link.isConnected());

        // The shadow's input feeder delivers bytes as if the remote device had sent them.
        shadowOf(spp.socket).getInputStreamFeeder().write("$GPGGA,3\r\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(waitFor(() -> recorder.text().equals("$GPGGA,3\r\n")));

        assertTrue(link.sendCommand("GET,DEVICE.INFO\r\n"));
        BufferedReader in = new BufferedReader(new InputStreamReader(shadowOf(spp.socket).getOutputStreamSink(), StandardCharsets.US_ASCII));
        assertEquals("GET,DEVICE.INFO", in.readLine());
    }

    @Test
    public void ntripSourceLogsInAndItsCorrectionsReachTheRover() throws Exception {
        // The caster listens on a free port; its second argument is the rover login and its third
        // the source password the link must present.
        NtripCaster caster = new NtripCaster(0, "user:pass", "secret", "RTCM32:23.1:113.3");
        try {
            Recorder recorder = new Recorder();
            link = attach(new NtripClientDevice(), recorder);
            // NTRIP source addresses take the form "host:port:mountpoint:password".
            assertTrue(link.setDeviceInfo("127.0.0.1:" + caster.getPort() + ":RTCM32:secret"));
            link.connect();
            // Connected only once the caster accepted the SOURCE login.
            assertEquals("connected", recorder.next());

            // The rover logs in the way an NTRIP client does, with an HTTP GET on the mount point
            // and Basic authorization.
            try (Socket rover = new Socket("127.0.0.1", caster.getPort())) {
                OutputStream out = rover.getOutputStream();
                out.write(("GET /RTCM32 HTTP/1.0\r\nAuthorization: Basic "
                        + Base64.getEncoder().encodeToString("user:pass".getBytes(StandardCharsets.US_ASCII))
                        + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                BufferedReader in = new BufferedReader(new InputStreamReader(rover.getInputStream(), StandardCharsets.US_ASCII));
                // The caster accepts with "ICY 200 OK"; the next readLine consumes the line after
                // it.
                assertEquals("ICY 200 OK", in.readLine());
                in.readLine();

                // The base's corrections go out through the source link and come to the rover.
                Thread.sleep(200);
                // sendCommand returns true, and the frame reaches the rover as one line.
                assertTrue(link.sendCommand("RTCM-FRAME-1\r\n"));
                assertEquals("RTCM-FRAME-1", in.readLine());
            }
        } finally {
            caster.close();
        }
    }

    @Test
    public void ntripSourceReplyArrivingInTwoReadsLogsIn() throws Exception {
        // A plain server socket lets the test write the caster's reply in pieces.
        try (ServerSocket server = new ServerSocket(0)) {
            Recorder recorder = new Recorder();
            link = attach(new NtripClientDevice(), recorder);
            assertTrue(link.setDeviceInfo("127.0.0.1:" + server.getLocalPort() + ":RTCM32:secret"));
            link.connect();
            try (Socket caster = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(caster.getInputStream(), StandardCharsets.US_ASCII));
                // The first line the link sends is the SOURCE login: the password, then the mount
                // point with a leading slash.
                assertEquals("SOURCE secret /RTCM32", in.readLine());
                OutputStream out = caster.getOutputStream();
                // The status line is split across two writes 200 ms apart, and the link must still
                // report connected once both pieces have arrived.
                out.write("ICY ".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(200);
                out.write("200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                assertEquals("connected", recorder.next());
            }
        }
    }

    @Test
    public void ntripSourceWithAWrongPasswordIsRefused() throws Exception {
        NtripCaster caster = new NtripCaster(0, "user:pass", "secret", "RTCM32:23.1:113.3");
        try {
            Recorder recorder = new Recorder();
            link = attach(new NtripClientDevice(), recorder);
            // Only the password differs from the one the caster was built with.
            link.setDeviceInfo("127.0.0.1:" + caster.getPort() + ":RTCM32:wrong");
            link.connect();
            assertEquals("failed", recorder.next());
            // After the refusal the link reports that it is not authorized.
            assertFalse(((NtripClientDevice) link).isNtripAuthorized());
            // A refused login is a failed connect, not a lost link.
            assertEquals(null, recorder.events.poll(300, TimeUnit.MILLISECONDS));
        } finally {
            caster.close();
        }
    }

    @Test
    public void otaLinkAsksInfoReadsBackDataAndEnds() throws Exception {
        String address = "00:11:22:33:44:66";
        BlockingQueue<String> ota = new LinkedBlockingQueue<>();
        Recorder recorder = new Recorder();
        OtaBleDevice device = new OtaBleDevice(ApplicationProvider.getApplicationContext());
        link = attach(device, recorder);
        device.setOtaListener(new OtaListener() {
            @Override
            public void onInfoReceived(OtaDeviceInfo info) {
                ota.add("info " + info.valid + " " + info.maxPacketSize + " " + info.firmwareVersion);
            }

            @Override
            public void onDataRead(int offset, byte[] data) {
                ota.add("data " + offset + " " + new String(data, StandardCharsets.US_ASCII));
            }

            @Override
            public void onStatusReceived(int status) {
                ota.add("status " + status);
            }

            @Override
            public void onChunkWritten(int offset, int length) {
                ota.add("chunk");
            }

            @Override
            public void onVerifyChunkWritten(int offset, int length) {
                ota.add("verify");
            }

            @Override
            public void onEndAcknowledged() {
                ota.add("end");
            }
        });
        assertTrue(link.setDeviceInfo("receiver|" + address));
        link.connect();

        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The GATT the link opened for this address is the last one the shadow recorded.
        BluetoothGatt gatt = shadowOf(remote).getBluetoothGatts().get(shadowOf(remote).getBluetoothGatts().size() - 1);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // The test builds this service and its read-write characteristic and offers them to the
        // link before the connection is announced.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(ch);
        shadowOf(gatt).addDiscoverableService(service);
        // Announcing the connection on the shadow is what makes the link report connected.
        shadowOf(gatt).notifyConnection(address);
        assertEquals("connected", recorder.next());
        // Writes are answered below, after the receiver put its reply in the characteristic.
        shadowOf(gatt).setWriteCharacteristicResult(1);

        // The start command is the single byte 0x01 written to the characteristic.
        device.sendStartCommand();
        assertTrue(Arrays.equals(new byte[]{0x01}, ch.getValue()));
        // The reply starts with the echoed command byte, then the two-byte packet size, then the
        // version text; the write callback makes the link parse the characteristic's current
        // value.
        ch.setValue(new byte[]{0x01, 0x00, 0x02, '2', '.', '1'});
        callback.onCharacteristicWrite(gatt, ch, BluetoothGatt.GATT_SUCCESS);
        // 0x0200 little-endian is 512 bytes a packet.
        assertEquals("info true 512 2.1", ota.poll(5, TimeUnit.SECONDS));

        // Example: offset 0x10203 (66051) and length 4 go out after command byte 0x02 as three
        // little-endian offset bytes 03 02 01 and two length bytes 04 00.
        device.sendDataPacket(0x10203, 4);
        assertTrue(Arrays.equals(new byte[]{0x02, 0x03, 0x02, 0x01, 0x00, 0x04, 0x00}, ch.getValue()));
        // The reply repeats command 0x02 and carries the data; the listener reports it with the
        // offset of the request.
        ch.setValue(new byte[]{0x02, 'A', 'B', 'C', 'D'});
        callback.onCharacteristicWrite(gatt, ch, BluetoothGatt.GATT_SUCCESS);
        assertEquals("data 66051 ABCD", ota.poll(5, TimeUnit.SECONDS));

        // A failed write does not move on.
        device.sendEndCommand();
        // The GATT failure yields nothing within 200 ms, and the success that follows delivers the
        // end callback.
        callback.onCharacteristicWrite(gatt, ch, BluetoothGatt.GATT_FAILURE);
        assertEquals(null, ota.poll(200, TimeUnit.MILLISECONDS));
        callback.onCharacteristicWrite(gatt, ch, BluetoothGatt.GATT_SUCCESS);
        assertEquals("end", ota.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void padReceiverLinkTakesNameAndAddressAndReadsOverBluetooth() throws Exception {
        Recorder recorder = new Recorder();
        SouthTsBluetoothDevice pad = new SouthTsBluetoothDevice(ApplicationProvider.getApplicationContext());
        link = attach(pad, recorder);
        // Only "name|address" is taken.
        assertFalse(link.setDeviceInfo("00:11:22:33:44:77"));
        assertTrue(link.setDeviceInfo("receiver|00:11:22:33:44:77"));
        link.connect();
        assertEquals("connected", recorder.next());

        // Bytes fed to the socket shadow reach the callback, as with the SPP link.
        shadowOf(pad.socket).getInputStreamFeeder().write("$GPGGA,4\r\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(waitFor(() -> recorder.text().equals("$GPGGA,4\r\n")));
    }
}
