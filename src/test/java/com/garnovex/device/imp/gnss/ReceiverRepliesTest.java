/*
 * Feeds receiver reply lines straight into parseData on a Demo-link device, with no link traffic.
 * It then checks the settings held in the content and the fields of Nmea0183Data. One test runs
 * the lines in sequence, so the failed CUTANGLE read depends on the successful read just before
 * it.
 */
package com.garnovex.device.imp.gnss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

/**
 * J16: receiver replies and proprietary lines decoded into the receiver's settings and data:
 * DEVICE.INFO fields (tilt support from a HID ending in B), the antenna's name and size, the base start position in either form, a failed GET that leaves the setting
 * as it was, and $PSIC,TCM tilt values.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverRepliesTest {
    private Device device;

    @After
    public void tearDown() {
        if (device != null) device.destroy();
    }

    /**
     * Appends CRLF so each string is a complete line, then idles the main looper so that any work
     * posted there by parsing finishes before the assertions.
     */
    private void feed(String line) {
        byte[] b = (line + "\r\n").getBytes(StandardCharsets.US_ASCII);
        device.parseData(b, b.length);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void repliesAndTiltLinesFillSettingsAndData() {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        device = new DeviceManager.Builder().brand("South").productType("").deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.Demo).content(new BaseDeviceContent()).build();
        Gnss gnss = device.getDeviceAPI();
        DeviceTestSupport.EventLog log = new DeviceTestSupport.EventLog();
        device.registerEventListener(log);

        // Fields are separated by '|'; the serial number and PID follow their tags, and the model
        // and app version are read from further along the list.
        feed("@SIC,,GET,DEVICE.INFO,OK,SN|S82123|PID|P456|HID000000000000000000000B|x|StandIn|R9|x|3.2.1|1.0*00");
        assertEquals("S82123", gnss.getContent().getDeviceInfoSn());
        assertEquals("P456", gnss.getContent().getDeviceInfoPid());
        assertEquals("R9", gnss.getContent().getDeviceInfoModel());
        assertEquals("3.2.1", gnss.getContent().getDeviceInfoAppver());
        assertTrue(gnss.getContent().isSupportTcm());

        feed("@SIC,,GET,ANTENNA.INFO,OK,HX-CSX049A|14000|11000|14470|14470*00");
        assertEquals("HX-CSX049A", gnss.getContent().getAntennaInfoType());
        // The first number after the name, 14000, becomes 1.4, that is, divided by 10000.
        assertEquals(1.4, gnss.getContent().getAntennaInfoL(), 1e-9);

        // the base start position read back in degrees-minutes-seconds (longitude first) and in decimal degrees
        feed("@SIC,,GET,GNSS.BASE.START_POSITION,OK,E113-20-15.5|N22-30-00|21.5*00");
        // N22-30-00 gives 22 + 30/60 = 22.5; E113-20-15.5 gives 113 + 20/60 + 15.5/3600 =
        // 113.3376389.
        assertEquals(22.5, gnss.getContent().getBaseStartPositionLa(), 1e-9);
        assertEquals(113.3376389, gnss.getContent().getBaseStartPositionLo(), 1e-6);
        // In the decimal form the latitude comes first and the longitude second, the reverse of
        // the degrees-minutes-seconds form above.
        feed("@SIC,,GET,GNSS.BASE.START_POSITION,OK,23.156482|113.755853|21.32*00");
        assertEquals(23.156482, gnss.getContent().getBaseStartPositionLa(), 1e-9);
        assertEquals(113.755853, gnss.getContent().getBaseStartPositionLo(), 1e-9);

        feed("@SIC,,GET,GNSS.CUTANGLE,OK,15*00");
        assertEquals(15, (int) gnss.getContent().getCutAngle());
        // An ERROR reply carries no value, so the 15 from the previous line has to remain.
        feed("@SIC,,GET,GNSS.CUTANGLE,ERROR,*00");
        assertEquals(15, (int) gnss.getContent().getCutAngle());
        assertTrue(DeviceTestSupport.waitFor(() -> log.has("DEVICE_SIC_EVENT:GNSS.CUTANGLE:1"), 2000));

        Nmea0183Data data = (Nmea0183Data) gnss.getGnssData();
        // The asserted fields map as follows: the 2nd and 3rd values are tcmLat and tcmLon, the
        // 5th is roll, the 7th is heading and the 10th is antenna height.
        feed("$PSIC,TCM,0.00,23.18128510,113.41739355,17.16110000,-5.30,6.41,351.27,-6.41,5.30,1.91,4,2,0,0,2,1,0*63");
        assertEquals(23.18128510, data.tcmLat, 1e-8);
        assertEquals(113.41739355, data.tcmLon, 1e-8);
        assertEquals(-5.30, data.rollAngle, 1e-9);
        assertEquals(351.27, data.headingAngle, 1e-9);
        assertEquals(1, data.tiltMeasureFlag);
        assertEquals(1.91, data.antennaHeight, 1e-9);
    }
}
