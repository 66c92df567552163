package app.device.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * J10, the second link layer as the command sender drives it: address, listener and callback set,
 * connect, bytes both ways, loss of the link. TCP on loopback; serial on a file standing for the
 * port node; Bluetooth SPP on Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkLayerTest {
    private BaseLinkDevice link;

    @After
    public void tearDown() {
        if (link != null) link.disconnect();
    }

    /** Records what a link reports, in order. */
    static class Recorder implements ConnectionListener, ReceiverCallback {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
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
                received.write(buffer, 0, length);
            }
        }

        String next() throws InterruptedException {
            return events.poll(5, TimeUnit.SECONDS);
        }

        String text() {
            synchronized (received) {
                return new String(received.toByteArray(), StandardCharsets.US_ASCII);
            }
        }
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    private static BaseLinkDevice attach(BaseLinkDevice device, Recorder recorder) {
        device.setConnectionListener(recorder);
        device.setReceiverCallback(recorder);
        return device;
    }

    @Test
    public void tcpLinkConnectsCarriesBytesBothWaysAndReportsTheLoss() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            Recorder recorder = new Recorder();
            link = attach(new DataLink(), recorder);
            assertTrue(link.setDeviceInfo("127.0.0.1:" + server.getLocalPort()));
            link.connect();

            try (Socket peer = server.accept()) {
                assertEquals("connected", recorder.next());
                assertTrue(link.isConnected());

                OutputStream out = peer.getOutputStream();
                out.write("$GPGGA,1\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                assertTrue(waitFor(() -> recorder.text().equals("$GPGGA,1\r\n")));

                assertTrue(link.sendCommand("GET,DEVICE.INFO\r\n"));
                BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.US_ASCII));
                assertEquals("GET,DEVICE.INFO", in.readLine());
            }
            // The receiver closed its end.
            assertEquals("disconnected", recorder.next());
            assertFalse(link.isConnected());
            assertFalse(link.sendCommand("GET,DEVICE.INFO\r\n"));
        }
    }

    @Test
    public void tcpLinkRulesAddressAndRefusedConnection() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Recorder recorder = new Recorder();
        link = attach(new DataLink(), recorder);
        assertFalse(link.setDeviceInfo(null));
        assertFalse(link.setDeviceInfo(":" + port));
        assertTrue(link.setDeviceInfo("127.0.0.1:" + port));
        assertEquals("127.0.0.1:" + port, link.getDeviceInfo());

        // Nobody listens on the port: the failure comes as a result, not as a loss.
        link.connect();
        assertEquals("failed", recorder.next());
        assertFalse(link.isConnected());
        assertEquals(null, recorder.events.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void serialLinkOpensThePortAndHandsOnWhatItReads() throws Exception {
        File port = File.createTempFile("ttyS1", "");
        port.deleteOnExit();
        Files.write(port.toPath(), "$GPGGA,2\r\n".getBytes(StandardCharsets.US_ASCII));

        Recorder recorder = new Recorder();
        link = attach(new UbloxComDevice(), recorder);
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

        assertTrue(link.setDeviceInfo(new File("build/no-such-tty").getAbsolutePath()));
        link.connect();
        assertEquals("failed", recorder.next());
        assertFalse(link.isConnected());
    }

    @Test
    public void bluetoothSppLinkCarriesBytesBothWays() throws Exception {
        Recorder recorder = new Recorder();
        SppBluetoothDevice spp = new ZhdBluetoothDevice();
        link = attach(spp, recorder);
        assertFalse(link.setDeviceInfo("receiver|not-an-address"));
        assertTrue(link.setDeviceInfo("receiver|00:11:22:33:44:55"));
        link.connect();
        assertEquals("connected", recorder.next());
        assertTrue(link.isConnected());

        shadowOf(spp.socket).getInputStreamFeeder().write("$GPGGA,3\r\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(waitFor(() -> recorder.text().equals("$GPGGA,3\r\n")));

        assertTrue(link.sendCommand("GET,DEVICE.INFO\r\n"));
        BufferedReader in = new BufferedReader(new InputStreamReader(shadowOf(spp.socket).getOutputStreamSink(), StandardCharsets.US_ASCII));
        assertEquals("GET,DEVICE.INFO", in.readLine());
    }
}
