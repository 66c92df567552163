/*
 * Tests the app-wide GnssServerDevice over the WLAN (TCP) link to a local ReceiverServer. setUp
 * starts the server on a free port with a fixed position and rebuilds DeviceManager.rtkDevice;
 * tearDown destroys the device and then closes the server. The first test runs initDevice on
 * DEVICE_CONNECTED and then checks the position, the handshake lines and event, a mask-angle
 * setting, and a differential upload followed by a fixed solution. The second test switches SIC
 * encryption on after connecting and checks the exact checksummed line that one raw command
 * produces.
 */
package com.garnovex.device.imp.gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicecore.ReceiverServer;

/**
 * J3, J9, J13, J15, J16: the app-wide GnssServerDevice over the Wi-Fi (TCP) link to the stand-in
 * receiver on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssSocketReceiverTest {
    private ReceiverServer receiver;

    @Before
    public void setUp() throws Exception {
        GarnoVexDecodeConfig.initGnssDecoderJava((Application) ApplicationProvider.getApplicationContext());
        // 22.5 S, 43.25 W: southern and western hemispheres must come out negative
        receiver = new ReceiverServer(0, -22.5, -43.25, 12.5);
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(null, "");
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        receiver.close();
    }

    @Test
    public void receiverOverWifiGivesPositionAnswersHandshakeAndTakesCorrections() {
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        DeviceManager.Builder builder = new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content);
        GnssServerDevice rtk = (GnssServerDevice) DeviceManager.rtkDevice;
        rtk.setBuilder(builder);
        DeviceTestSupport.EventLog log = new DeviceTestSupport.EventLog();
        // initDevice starts the handshake that the later assertions on SN, the encryption query
        // and the SIC version rely on.
        rtk.registerEventListener((event, info, msg, func, params) -> {
            // as the connect screens do
            if (event == DeviceEvent.DEVICE_CONNECTED) rtk.getAPI().initDevice();
        });
        rtk.registerEventListener(log);
        rtk.connect();

        Nmea0183Data data = (Nmea0183Data) rtk.getGnssData();
        // All three conditions are awaited, because GGA, solution state and altitude can fill in
        // from different lines at different times.
        assertTrue(DeviceTestSupport.waitFor(() -> data.GGA != null && data.solutionState == 1 && data.alt != 0, 6000));
        assertTrue(rtk.isConnected());
        assertEquals(-22.5, data.lat, 1e-7);
        assertEquals(-43.25, data.lon, 1e-7);
        assertEquals(12.5, data.alt, 1e-3);
        // The message shows the inputs that solutionState is derived from, so a failure says which
        // source disagreed.
        assertEquals("pst " + data.psxSolutionState + " gga " + data.ggaSolutionState + " engine " + data.engine + " type " + data.dataType, 1, data.solutionState);

        // handshake: encryption query, then SN / SIC version / NTRIP work parameters, then info
        assertTrue(DeviceTestSupport.waitFor(() -> "SN0000001".equals(rtk.getContent().getDeviceInfoSn()), 5000));
        assertTrue(receiver.getReceivedLines().contains("#SIC,,GET,DEVICE.ENCRYPTION"));
        assertTrue(receiver.getReceivedLines().contains("#SIC,,SET,DEVICE.SIC_VERSION,SIC_2.0"));
        assertTrue(DeviceTestSupport.waitFor(() -> log.has("DEVICE_SIC_EVENT:DEVICE.ENCRYPTION:0"), 2000));

        // a receiver setting goes out as its #SIC line
        RTKSendCommand.setMaskAngle(15);
        assertTrue(DeviceTestSupport.waitFor(() -> receiver.getReceivedLines().contains("#SIC,,SET,GNSS.CUTANGLE,15"), 3000));

        // differential data goes to the receiver, which then reports a fixed solution
        byte[] rtcm = new byte[]{(byte) 0xD3, 0x00, 0x00, 0x47, (byte) 0xEA, 0x4B};
        rtk.sendDifferentialData(rtcm);
        // The server counts the correction bytes it has received, so at least six means the whole
        // frame was sent.
        assertTrue(DeviceTestSupport.waitFor(() -> receiver.getDifferentialBytes() >= rtcm.length, 3000));
        assertTrue(DeviceTestSupport.waitFor(() -> data.solutionState == 4, 4000));
    }

    /**
     * With SIC encryption on, a raw command line is checksummed as one line: the text, '*', the
     * XOR of the text, CRLF (the stand-in decoder's SOUTH_Encrypt_SIC leaves the text readable).
     */
    @Test
    public void rawCommandLineIsOneChecksummedLineWhenEncrypted() {
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        GnssServerDevice rtk = (GnssServerDevice) DeviceManager.rtkDevice;
        rtk.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content));
        rtk.connect();
        assertTrue(DeviceTestSupport.waitFor(rtk::isConnected, 5000));
        rtk.getContent().setSicAesEncryption(true);

        RTKSendCommand.SetWorkParaMountPoint("RTCM32");
        String text = "#SIC,,SET,TRANSPORTATION.NTRIP.MOUNTPOINT,RTCM32";
        // The checksum is the XOR of every character of the text, written as two uppercase hex
        // digits after '*'. The expected line has no CRLF because the server stores lines without
        // their ends.
        int xor = 0;
        for (char c : text.toCharArray()) xor ^= c;
        String expected = text + "*" + String.format("%02X", xor);
        assertTrue(DeviceTestSupport.waitFor(() -> receiver.getReceivedLines().contains(expected), 3000));
    }
}
