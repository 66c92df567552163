package com.garnovex.app.component.device;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import devicecore.NtripCaster;
import devicecore.ReceiverServer;

/**
 * The phone-side CORS client logs in to an NTRIP caster (the stand-in on 127.0.0.1: source
 * table first, then the mount point) and hands the corrections it receives on to the connected
 * receiver (the stand-in receiver counts them).
 */
@RunWith(RobolectricTestRunner.class)
public class CorsManagerTest {
    private ReceiverServer receiver;
    private NtripCaster caster;

    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        DeviceManager.rtkDevice = null;
        new DeviceConnectModule().init(app);
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        caster = new NtripCaster(0, "user:secret", "source", "RTCM32:23.1:113.3");
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content));
        DeviceManager.rtkDevice.connect();
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 8000));
    }

    @After
    public void tearDown() {
        CorsManager.GetInstance().onDestroy();
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        caster.close();
        receiver.close();
    }

    @Test
    public void ntripLoginFeedsCorrectionsToTheReceiver() throws Exception {
        CorsManager cors = CorsManager.GetInstance();
        cors.setCorsInfo("127.0.0.1", String.valueOf(caster.getPort()), "user", "secret", "RTCM32", false);
        cors.loginNtrip();
        assertTrue(waitFor(cors::isCorsNtripLogin, 8000));

        byte[] rtcm = "RTCM-CORRECTION-BYTES".getBytes(StandardCharsets.US_ASCII);
        long before = receiver.getDifferentialBytes();
        caster.relay("RTCM32", rtcm, rtcm.length);
        assertTrue(waitFor(() -> receiver.getDifferentialBytes() >= before + rtcm.length, 8000));
    }
}
