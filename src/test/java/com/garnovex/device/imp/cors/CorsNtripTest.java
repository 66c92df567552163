/*
 * Tests a CorsServerDevice NTRIP client against a local NtripCaster on loopback. Each test starts
 * a new caster with one account and a two-entry source table, and points the device at it through
 * a builder in which only the password changes. A listener calls login once DEVICE_CONNECTED
 * arrives, because the login needs the open connection. The first test then checks the source
 * table, a GGA upload that reaches the caster, and correction bytes that arrive unchanged. The
 * second test checks that a wrong password gives the failure event and leaves the login flag off.
 */
package com.garnovex.device.imp.cors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.ntrip.data.MountPointsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import devicecore.NtripCaster;

/**
 * J17: the app-wide CORS device (NTRIP client, two connections) against the stand-in caster:
 * source table with positions, login, GGA upload, correction bytes relayed from the mount point.
 */
@RunWith(RobolectricTestRunner.class)
public class CorsNtripTest {
    private NtripCaster caster;
    private CorsServerDevice cors;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which builder reads back with getPort.
        // "user:p>>>" is the account that the builder's username "user" and password "p>>>" must
        // match. Each table entry is name:latitude:longitude, so RTCM32 sits at 23.1, 113.3, as
        // the assertions on the first point confirm.
        caster = new NtripCaster(0, "user:p>>>", "source", "RTCM32:23.1:113.3,RTCM30:22.5:114.0");
        cors = new CorsServerDevice();
    }

    @After
    public void tearDown() {
        cors.destroy();
        caster.close();
    }

    /**
     * Host is loopback and the port is the live caster's port. The mount point RTCM32 is the
     * table's first entry. The device type is Cors with an Ntrip data link, and only the password
     * differs between the two tests.
     */
    private DeviceManager.Builder builder(String password) {
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("NTRIP_SERVER_HOST", "127.0.0.1");
        content.put("NTRIP_SERVER_PORT", caster.getPort());
        content.put("NTRIP_USERNAME", "user");
        content.put("NTRIP_PASSWORD", password);
        content.put("NTRIP_MOUNTPOINT", "RTCM32");
        content.put("NTRIP_CLIENT_NAME", "Test/1.0");
        return new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Cors).dataLink(DeviceType.Ntrip).content(content);
    }

    @Test
    public void loginFetchesTableUploadsGgaAndReceivesCorrections() {
        cors.setBuilder(builder("p>>>"));
        DeviceTestSupport.EventLog log = new DeviceTestSupport.EventLog();
        // Registered before the log, so login is started from the connection event itself rather
        // than polled for afterwards.
        cors.registerEventListener((event, info, msg, func, params) -> {
            if (event == DeviceEvent.DEVICE_CONNECTED) cors.login();
        });
        cors.registerEventListener(log);
        cors.connect();

        // "user:p>>>" is "dXNlcjpwPj4+" in Base64: its "+" must reach the caster unchanged
        assertTrue(DeviceTestSupport.waitFor(cors::isLogin, 5000));
        // the login flag is set before the event reaches the listeners
        assertTrue(DeviceTestSupport.waitFor(() -> log.has("DEVICE_DEFINED_EVENT:NTRIP MOUNTPOINT LOGIN SUCCESS:1"), 3000));

        // The table object is taken once and polled, because its entries fill in after login; the
        // caster lists two mount points, so size 2 means the whole table has been parsed.
        MountPointsData table = cors.getMountPointsData();
        assertTrue(DeviceTestSupport.waitFor(() -> table.getMountPointsDetail().size() == 2, 5000));
        List<MountPointsData.Point> points = table.getMountPointsDetail();
        assertEquals("RTCM32", points.get(0).getName());
        // Point takes the longitude as x and the latitude as y
        assertEquals(113.3f, points.get(0).getX(), 1e-4);
        assertEquals(23.1f, points.get(0).getY(), 1e-4);

        // The caster keeps each GGA line it receives, so exactly one entry means this single send
        // reached it once.
        cors.sendGGA("$GPGGA,010203.00,2306.00000000,N,11318.00000000,E,1,12,0.8,45.0,M,0.0,M,,*4B\r\n");
        assertTrue(DeviceTestSupport.waitFor(() -> caster.getGgaLines().size() == 1, 3000));
        assertTrue(caster.getGgaLines().get(0).startsWith("$GPGGA,010203.00"));

        // The caster sends these bytes to clients logged in on RTCM32. The device keeps what it
        // received in differentialData, which must match all eight bytes in order.
        byte[] rtcm = {(byte) 0xD3, 0x00, 0x02, 0x3E, (byte) 0xD0, 0x11, 0x22, 0x33};
        caster.relay("RTCM32", rtcm, rtcm.length);
        assertTrue(DeviceTestSupport.waitFor(() -> cors.getDifferentialData().differentialData != null, 3000));
        assertArrayEquals(rtcm, cors.getDifferentialData().differentialData);
    }

    @Test
    public void wrongPasswordIsRefused() {
        cors.setBuilder(builder("wrong"));
        DeviceTestSupport.EventLog log = new DeviceTestSupport.EventLog();
        cors.registerEventListener((event, info, msg, func, params) -> {
            if (event == DeviceEvent.DEVICE_CONNECTED) cors.login();
        });
        cors.registerEventListener(log);
        cors.connect();
        // The failure event carries -1 where a successful login carries 1.
        assertTrue(DeviceTestSupport.waitFor(() -> log.has("DEVICE_DEFINED_EVENT:NTRIP MOUNTPOINT LOGIN FAILED:-1"), 5000));
        assertFalse(cors.isLogin());
    }
}
