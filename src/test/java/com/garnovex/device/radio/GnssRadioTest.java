/*
 * Checks a serial-linked radio device. The first test writes bytes into a temporary file given as
 * the serial port path, connects a GnssRadioServerDevice, and waits until those bytes come back as
 * differential data. It then sends config commands and polls the file until the command text is at
 * its end. The second test feeds a parser directly, with a channel-table reply split over two
 * parse calls and then the same correction bytes. Only the first test sets the radio field, which
 * tearDown destroys; the second test destroys its own device.
 */
package com.garnovex.device.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.radio.parser.HXDU2029DNB400Parser;
import com.garnovex.device.radio.parser.RadioDeviceParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * J19: the external UHF radio on a serial port (the serial stand-in opened on a file standing for
 * the port): what the radio sends that is no command reply is differential data, and the AT
 * commands go out on the port.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssRadioTest {
    /**
     * Held in a field so tearDown can destroy the device even when an assertion fails mid-test.
     */
    private GnssRadioServerDevice radio;

    @After
    public void tearDown() {
        // The channel-table test never assigns this field, so it is still null there.
        if (radio != null) radio.destroy();
    }

    @Test
    public void radioDeliversCorrectionsAndTakesAtCommands() throws Exception {
        File port = File.createTempFile("ttyRadio", "");
        port.deleteOnExit();
        // Written before connect so that the device finds these bytes in the port file once it
        // opens it.
        byte[] rtcm = {(byte) 0xD3, 0x00, 0x03, 0x3E, (byte) 0xD7, (byte) 0xA1, 0x55};
        Files.write(port.toPath(), rtcm);

        // Each test initialises the module itself, as the class has no shared setup method.
        new RadioDeviceModule().init((Application) ApplicationProvider.getApplicationContext());
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("SERIALPORT_PATH", port.getPath());
        content.put("SERIALPORT_BAUD", 19200);
        radio = new GnssRadioServerDevice();
        radio.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Radio).dataLink(DeviceType.SerialPort).content(content));
        radio.connect();

        // waitFor polls for up to 4000 ms, because radioDifferData stays null until the device has
        // read data from the port.
        assertTrue(DeviceTestSupport.waitFor(() -> radio.getRadioDifferentialData().radioDifferData != null, 4000));
        // The seven bytes must arrive whole and unchanged, not split or trimmed.
        assertArrayEquals(rtcm, radio.getRadioDifferentialData().radioDifferData);

        // The check below expects the file to end with the text of both calls in this order: "+++"
        // and then "ATP0?" with CR LF.
        radio.enterConfig();
        radio.getWorkRateDataCMD();
        assertTrue(DeviceTestSupport.waitFor(() -> {
            try {
                // ISO-8859-1 maps every byte to one char, so the raw bytes ahead of the command
                // text cannot break the decoding or the endsWith check.
                String written = new String(Files.readAllBytes(port.toPath()), StandardCharsets.ISO_8859_1);
                return written.endsWith("+++ATP0?\r\n");
            } catch (Exception e) {
                return false;
            }
        }, 3000));
    }

    @Test
    public void channelTableWhoseOkLineIsSplitStillEndsTheReply() throws Exception {
        File port = File.createTempFile("ttyRadio", "");
        port.deleteOnExit();
        new RadioDeviceModule().init((Application) ApplicationProvider.getApplicationContext());
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("SERIALPORT_PATH", port.getPath());
        content.put("SERIALPORT_BAUD", 19200);
        Device uhf = new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Radio).dataLink(DeviceType.SerialPort).content(content).build();
        // The parser is built on an unconnected device, so the test drives parse by hand with no
        // port reads.
        RadioDeviceParser parser = new HXDU2029DNB400Parser(uhf);

        // The head ends with "O" and the tail starts with "K", so the OK line that ends the reply
        // is split across two parse calls and the parser has to carry the partial line over.
        byte[] head = "\r\nATP0?\r\nCH TX RX PWR\r\n00 438.125000 438.125000 1\r\n01 439.125000 439.125000 1\r\nO"
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] tail = "K\r\n".getBytes(StandardCharsets.ISO_8859_1);
        parser.parse(head, head.length);
        parser.parse(tail, tail.length);
        // The two rows are channels 00 and 01; the header line "CH TX RX PWR" must not become a
        // channel.
        assertEquals(2, parser.getWorkRateData().channelList.size());
        // "439.125000" in the reply comes back as "439.125", with its trailing zeros dropped.
        assertEquals("439.125", parser.getWorkRateData().channelList.get(1).getTransmitRate());

        byte[] rtcm = {(byte) 0xD3, 0x00, 0x03, 0x3E, (byte) 0xD7, (byte) 0xA1, 0x55};
        // These bytes come after the OK line has ended the reply, so they count as differential
        // data and not as part of the table.
        parser.parse(rtcm, rtcm.length);
        assertArrayEquals(rtcm, parser.getRadioDifferentialData().radioDifferData);
        // This device is not in the radio field, so tearDown would not release it.
        uhf.destroy();
    }
}
