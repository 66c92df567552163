/*
 * Connects a CorsServerDevice on the network RTK link to a local NtripCaster and follows it from
 * login to received corrections. The module learns the caster's port from the cmcc.port system
 * property, which is set before init, and the device is built from account and mount point keys.
 * The test then waits for status 2000, relays bytes on the node, and checks that they arrive
 * unchanged and that a result event carrying 2001 is reported.
 */
package com.garnovex.device.corscmcc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.corscmcc.imp.CorsCMCCModule;
import com.garnovex.device.imp.cors.CorsServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devicecore.NtripCaster;

/**
 * J18: CMCC network RTK through its SDK (stand-in SDK working against the stand-in caster): the
 * account logs in on the source node and correction data arrives with status 2001.
 */
@RunWith(RobolectricTestRunner.class)
public class CorsCmccTest {
    private NtripCaster caster;
    private CorsServerDevice cors;

    @After
    public void tearDown() {
        if (cors != null) cors.destroy();
        if (caster != null) caster.close();
        // Clears the port property so later tests do not pick up this caster's port.
        System.clearProperty("cmcc.port");
    }

    @Test
    public void accountLogsInAndCorrectionsArrive() throws Exception {
        caster = new NtripCaster(0, "acct:secret", "source", "NODE4:0:0");
        // The port comes from the running caster and must be in the property before init below,
        // which is where the module is set up.
        System.setProperty("cmcc.port", String.valueOf(caster.getPort()));
        new CorsCMCCModule().init((Application) ApplicationProvider.getApplicationContext());

        BaseDeviceContent content = new BaseDeviceContent();
        content.put("ACCOUNT_TYPE", 1);
        content.put("ACCOUNT_USER", "acct");
        content.put("ACCOUNT_PASSWORD", "secret");
        content.put("ACCOUNT_ID", "id-1");
        content.put("MOUNT_POINT", "RTCM33_GRCEpro");
        content.put("CMCC_SYSTEM_TYPE", "WGS84");
        cors = new CorsServerDevice();
        cors.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Cors).dataLink(DeviceType.CMCC).content(content));
        DeviceTestSupport.EventLog log = new DeviceTestSupport.EventLog();
        cors.registerEventListener(log);
        cors.connect();

        // logged in on NODE4 (the node of RTCM33_GRCEpro) once the caster accepted the account
        assertTrue(DeviceTestSupport.waitFor(() -> cors.getCmccRtcmStatus() == 2000, 6000));
        byte[] rtcm = {(byte) 0xD3, 0x00, 0x01, 0x10, 0x20, 0x30, 0x40};
        // Relayed only after the login wait, so the device is already attached to NODE4 when the
        // bytes are sent on it.
        caster.relay("NODE4", rtcm, rtcm.length);
        assertTrue(DeviceTestSupport.waitFor(() -> cors.getDifferentialData().differentialData != null, 3000));
        // The corrections must arrive byte for byte as relayed, with nothing added, dropped or
        // reordered.
        assertArrayEquals(rtcm, cors.getDifferentialData().differentialData);
        assertTrue(DeviceTestSupport.waitFor(() -> log.has("DEVICE_DEFINED_EVENT:DEVICE.CMCC.RESULT:2001"), 2000));
    }
}
