/*
 * Tests RtkNetApnConnectActivity over a WLAN link to a ReceiverServer on 127.0.0.1. Opening the
 * screen with type 1 must send the SICDAL and NTRIP start commands; the test then plays the
 * receiver's network step reports with report and reads the tips text after each one. A failure
 * code fixes the tips text, so a later success report does not change it. setUp connects rtkDevice
 * first, and tearDown destroys it and closes the server.
 */
package com.garnovex.app.component.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.test.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * The receiver's network connection screen starts the receiver's NTRIP connection and
 * follows its step reports (dial, register, connect, login); the first failure freezes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkNetApnConnectActivityTest {
    private ReceiverServer receiver;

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
        GarnoVexDecodeConfig.initGnssDecoderJava((Application) ApplicationProvider.getApplicationContext());
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(null, "");
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content));
        DeviceManager.rtkDevice.connect();
        // The screen sends commands as soon as it opens, so the link must be up before it is
        // built.
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 5000));
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        receiver.close();
    }

    /** A network step report of the receiver: dial, register, connect/login codes. */
    private void report(String dial, String register, String connect) throws InterruptedException {
        // Raises the DAL_CELLULAR_NET event on the device itself, with 0 followed by the dial,
        // register and connect codes, without waiting for the receiver to send a report.
        DeviceManager.rtkDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DAL_CELLULAR_NET", 0, dial, register, connect);
        // A 150 ms pause that idles the main looper, so the tips view is updated before the caller
        // reads it.
        waitFor(() -> false, 150);
    }

    @Test
    public void startsTheConnectionAndShowsEachStepUntilLogin() throws Exception {
        // The screen reads type from its starting Intent; both tests open it with 1.
        RtkNetApnConnectActivity activity = Robolectric.buildActivity(RtkNetApnConnectActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // Both commands are checked for presence only, not for their order.
        assertTrue(waitFor(() -> receiver.getReceivedLines().contains("#SIC,,SET,GNSS.PSIC.SICDAL,1"), 3000));
        assertTrue(waitFor(() -> receiver.getReceivedLines().contains("#SIC,,SET,TRANSPORTATION.NTRIP.START_CONNECT"), 3000));

        TextView tips = activity.findViewById(R.id.textViewTips);
        report("1", "0", "0");
        // Dial 1 with register 0 shows the tips2 text.
        assertEquals(activity.getString(R.string.sthlib_app_APN_connect_tips2), tips.getText().toString());
        // code 4: connected and logged in to the caster
        report("1", "1", "4");
        // A connect code of 4 shows the login-succeeded text.
        assertEquals(activity.getString(R.string.sthlib_app_LOGIN_SUCCED), tips.getText().toString());
    }

    @Test
    public void firstFailureFreezesTheScreen() throws Exception {
        RtkNetApnConnectActivity activity = Robolectric.buildActivity(RtkNetApnConnectActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        TextView tips = activity.findViewById(R.id.textViewTips);
        // code 7: the mount point does not exist
        report("1", "1", "7");
        // A connect code of 7 shows the mount-point text.
        assertEquals(activity.getString(R.string.sthlib_app_MOUNTPOINT_INEXISTENT), tips.getText().toString());
        // A success report sent after the failure must leave the tips text unchanged.
        report("1", "1", "4");
        assertEquals(activity.getString(R.string.sthlib_app_MOUNTPOINT_INEXISTENT), tips.getText().toString());
    }
}
