/*
 * Creates GnssService through Robolectric, binds it over its AIDL interface, and registers a
 * listener that keeps the latest Bundle. A Demo receiver is then connected on the shared
 * DeviceManager.rtkDevice with the given latitude, longitude and height. The local waitFor runs
 * the main looper on each round so that posted work gets done. One test checks the real positions;
 * the other checks that with no stored licence date the positions come out as 0.
 */
package com.garnovex.gnssservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.device.DeviceConnectModule;
import com.garnovex.device.DeviceManager;
import com.garnovex.gnssservice.register.RegisterManage;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The GNSS service, started with its permissions granted, hands each fix of the connected
 * receiver (the Demo receiver here) to a listener registered through IGnssDevice, as a Bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssServiceTest {

    /**
     * Each 20 ms round idles the main looper, because work posted to Robolectric's main looper
     * does not run until it is idled.
     */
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
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        // tearDown calls destroy on rtkDevice without a null check, so it relies on the init below
        // leaving a device there.
        DeviceManager.rtkDevice = null;
        new DeviceConnectModule().init(app);
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        // Cleared so that the next test's setUp starts from null.
        DeviceManager.rtkDevice = null;
    }

    private AtomicReference<Bundle> bindAndListen() throws Exception {
        GnssService service = Robolectric.setupService(GnssService.class);
        // setupService runs onCreate, and that is where the service is expected to have set
        // isInit.
        assertTrue(GnssServiceUtils.isInit);
        IGnssDevice device = IGnssDevice.Stub.asInterface(service.onBind(new Intent("com.garnovex.gnssservice.GnssService")));
        // The latest bundle is kept in an AtomicReference, as the listener and the polling test
        // thread both touch it.
        final AtomicReference<Bundle> fix = new AtomicReference<>();
        device.registerListener(new IGnssDeviceListener.Stub() {
            @Override
            public void onDataChanged(Bundle bundle) {
                fix.set(bundle);
            }

            @Override
            public void onDeviceConnected() {
            }

            @Override
            public void onDeviceDisconnected() {
            }
        });
        return fix;
    }

    /**
     * The Demo receiver reports the position set here as DEMO_B, DEMO_L and DEMO_H; the tests
     * compare against 30.5 and 114.25.
     */
    private static void connectDemo() {
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("DEMO_B", 30.5);
        content.put("DEMO_L", 114.25);
        content.put("DEMO_H", 20.0);
        // The builder is set on the existing shared device so that the service and the test see
        // the same receiver.
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.Demo).content(content));
        DeviceManager.rtkDevice.connect();
    }

    @Test
    public void registeredListenerGetsEachFixAsBundle() throws Exception {
        // Blank output is switched off so that real positions go out.
        GnssServiceUtils.setEmptyGnssOutput(false);
        AtomicReference<Bundle> fix = bindAndListen();
        connectDemo();

        // The wait also requires a latitude other than 0, so a bundle sent before the first real
        // fix is not enough.
        assertTrue(waitFor(() -> fix.get() != null && fix.get().getDouble("lat") != 0, 8000));
        assertTrue(DeviceManager.rtkDevice.isConnected());
        assertEquals(30.5, fix.get().getDouble("lat"), 0.01);
        assertEquals(114.25, fix.get().getDouble("lon"), 0.01);
    }

    /** With no licence date stored the check finds it expired and fixes go out blank. */
    @Test
    public void missingLicenceBlanksThePositions() throws Exception {
        AtomicReference<Bundle> fix = bindAndListen();
        // With no stored licence date, IsOverRegisterDate(true) reports the licence as expired.
        assertTrue(RegisterManage.GetInstance(ApplicationProvider.getApplicationContext()).IsOverRegisterDate(true));
        connectDemo();

        // The wait uses solutionState because lat stays 0 in this case.
        assertTrue(waitFor(() -> fix.get() != null && fix.get().getInt("solutionState", 0) > 0, 8000));
        assertEquals(0.0, fix.get().getDouble("lat"), 0.0);
        assertEquals(0.0, fix.get().getDouble("lon"), 0.0);
        // Blank output is switched back off so that later tests get real positions.
        GnssServiceUtils.setEmptyGnssOutput(false);
    }
}
