/*
 * Runs the socket and UDP link devices over loopback with real sockets. A TCP server device and a
 * client device exchange one line each way, a client pointed at a port with no listener reports a
 * failed connect, and a UDP device receives a datagram and sends its answer back to the sender.
 * Each device is built from content keys, a Capture parser collects what it reads, and
 * DeviceTestSupport.waitFor polls because reads happen on other threads. Every device built goes
 * into a list so that tearDown destroys it whatever the outcome of the test.
 */
package com.garnovex.device.imp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.socket.imp.SocketDefaultDeviceBuilder;
import com.garnovex.device.imp.socket.imp.SocketServerDeviceBuilder;
import com.garnovex.device.imp.udp.imp.UdpDeviceBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * J2 links on loopback: the TCP server and client devices talk to each other, and the UDP device
 * answers the peer it heard from.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkDevicesTest {
    private final List<Device> devices = new ArrayList<>();

    @After
    public void tearDown() {
        for (Device d : devices) d.destroy();
    }

    /** Collects what a device reads. */
    static class Capture extends Parser {
        /**
         * Accumulates every chunk in arrival order; parse and text share the instance lock, so a
         * read taken while bytes are appended sees only whole writes.
         */
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        @Override
        public synchronized void parse(byte[] data, int length) {
            bytes.write(data, 0, length);
        }

        synchronized String text() {
            return new String(bytes.toByteArray(), StandardCharsets.US_ASCII);
        }

        @Override
        public Data getData() {
            // No decoded data object is produced; the tests read the raw bytes through text
            // instead.
            return null;
        }
    }

    /**
     * Binds port 0 so the system picks a free port, then closes the socket so a device, or nothing
     * at all, can use that port.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void tcpServerAndClientExchangeData() throws Exception {
        int port = freePort();
        BaseDeviceContent serverContent = new BaseDeviceContent();
        serverContent.put("LISTEN_PORT", port);
        Device server = new SocketServerDeviceBuilder().content(serverContent).build();
        devices.add(server);
        Capture serverIn = new Capture();
        server.registerParser(serverIn);
        server.connect();
        // The server must report connected before the client is built, so that the client does not
        // try a port that has no listener yet.
        assertTrue(DeviceTestSupport.waitFor(server::isConnected, 3000));

        BaseDeviceContent clientContent = new BaseDeviceContent();
        clientContent.put("host", "127.0.0.1");
        clientContent.put("port", port);
        Device client = new SocketDefaultDeviceBuilder().content(clientContent).build();
        devices.add(client);
        Capture clientIn = new Capture();
        client.registerParser(clientIn);
        client.connect();
        assertTrue(DeviceTestSupport.waitFor(client::isConnected, 3000));

        assertTrue(client.sendData("hello server\r\n".getBytes(StandardCharsets.US_ASCII)));
        // Comparing the full text rather than a prefix checks that the line arrived exactly once
        // and in one piece.
        assertTrue(DeviceTestSupport.waitFor(() -> serverIn.text().equals("hello server\r\n"), 3000));
        // The reply goes out from the server device over the connection the client opened, and the
        // client's Capture collects it.
        assertTrue(server.sendData("hello client\r\n".getBytes(StandardCharsets.US_ASCII)));
        assertTrue(DeviceTestSupport.waitFor(() -> clientIn.text().equals("hello client\r\n"), 3000));

        client.disconnect();
        // Checked without waiting, so disconnect must already have cleared the connected state by
        // the time it returns.
        assertTrue(!client.isConnected());
    }

    @Test
    public void tcpClientToClosedPortReportsConnectFailed() throws Exception {
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        // freePort has closed its socket, so nothing listens on this port and the connect attempt
        // fails.
        content.put("port", freePort());
        Device client = new SocketDefaultDeviceBuilder().content(content).build();
        devices.add(client);
        DeviceTestSupport.EventLog log = new DeviceTestSupport.EventLog();
        client.registerEventListener(log);
        client.connect();
        assertTrue(DeviceTestSupport.waitFor(() -> log.has("DEVICE_CONNECT_FAILED"), 5000));
        // After the failure, the device must be back in the unconnected state rather than left
        // part-way through connecting.
        assertTrue(client.isUnConnected());
    }

    @Test
    public void udpDeviceAnswersThePeerItHeardFrom() throws Exception {
        int port = freePort();
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("UDP_PORT", port);
        content.put("UDP_HOST", "127.0.0.1");
        Device udp = new UdpDeviceBuilder().content(content).build();
        devices.add(udp);
        Capture in = new Capture();
        udp.registerParser(in);
        udp.connect();
        assertTrue(DeviceTestSupport.waitFor(udp::isConnected, 3000));

        // The peer binds its own loopback port, so the datagram carries a return address that the
        // device can answer to.
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // The 3 s timeout makes receive throw instead of blocking forever if no answer
            // arrives.
            peer.setSoTimeout(3000);
            byte[] hello = "$GPGGA,1\r\n".getBytes(StandardCharsets.US_ASCII);
            peer.send(new DatagramPacket(hello, hello.length, InetAddress.getByName("127.0.0.1"), port));
            assertTrue(DeviceTestSupport.waitFor(() -> in.text().equals("$GPGGA,1\r\n"), 3000));

            byte[] answer = {(byte) 0xD3, 0, 1, 2};
            // The answer is expected at the peer's port, which the device only knows from the
            // datagram it received.
            assertTrue(udp.sendData(answer));
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            peer.receive(packet);
            // Only packet.getLength() bytes are valid; the copy trims the rest of the 64-byte
            // buffer before the comparison.
            byte[] got = new byte[packet.getLength()];
            System.arraycopy(packet.getData(), 0, got, 0, got.length);
            assertArrayEquals(answer, got);
        }
    }
}
