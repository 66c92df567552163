/*
 * Looks up the X10S handheld model by name and connects a GNSS device over the IOAdapter link,
 * using that model's content. The test writes a single GGA sentence into a temporary file, puts
 * its path into the model content as SERIALPORT_PATH, and waits for the decoded position. The
 * device is kept in a field so tearDown releases it.
 */
package com.garnovex.devicemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.component.AppInfo;
import com.garnovex.device.AdapterDevicesManager;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.devicemodel.handbooks2024.Handbooks2024Module;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * J12: the built-in receiver of a handheld, chosen by model name from the registered models. The
 * X10S reads its receiver on a serial port; the port here is a file holding what the receiver sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HandheldReceiverTest {
    private Device device;

    @After
    public void tearDown() {
        if (device != null) device.destroy();
    }

    @Test
    public void modelContentDrivesTheIoAdapterReceiver() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The app reference, the decoder and the module are all set up before the model lookup.
        AppInfo.app = app;
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        new Handbooks2024Module().init(app);
        BaseAdapterDeviceModel model = AdapterDevicesManager.getInstance()
                .getDeviceModelInstance(new AdapterDevicesManager.DeviceModelDefine("X10S"));
        assertEquals("X10S", model.getName());

        File port = File.createTempFile("ttyS0", "");
        port.deleteOnExit();
        // 31 deg 30.0' S, 115 deg 45.0' E, fixed (4), 12.0 m + 30.0 m undulation
        Files.write(port.toPath(), "$GPGGA,010203.00,3130.0000000,S,11545.0000000,E,4,14,0.7,12.000,M,30.000,M,1.0,0001*55\r\n"
                .getBytes(StandardCharsets.US_ASCII));
        // Only the port path is changed; everything else in the content comes from the model.
        model.getContent().put("SERIALPORT_PATH", port.getPath());

        device = new DeviceManager.Builder().brand("South").productType("").deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.IOAdapter).content(model.getContent()).build();
        device.connect();
        // The data object is fetched once and then polled, so it has to be updated in place as
        // sentences are decoded.
        Nmea0183Data data = (Nmea0183Data) ((Gnss) device.getDeviceAPI()).getGnssData();
        assertTrue(DeviceTestSupport.waitFor(() -> data.GGA != null, 5000));
        // 3130.0000000 S is 31° plus 30.0′/60 = 31.5°, negative for south; 11545.0000000 E is 115
        // + 45/60 = 115.75.
        assertEquals(-31.5, data.lat, 1e-9);
        assertEquals(115.75, data.lon, 1e-9);
        // 42.0 is the 12.000 m altitude plus the 30.000 m undulation from the sentence.
        assertEquals(42.0, data.alt, 1e-6);
        // 4 is the fix-quality field of the sentence.
        assertEquals(4, data.solutionState);
    }
}
