/*
 * Checks that choices on the internal radio settings screen reach a local receiver server as
 * command lines and switch the frequency field on or off. setUp connects a fresh RTK device over
 * WLAN to the server and waits for the link; tearDown destroys the device and closes the server.
 * Selections are made by calling the screen's OnSelect directly with a bar and a list position, as
 * the select dialog would.
 */
package com.garnovex.app.component.device.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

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
 * The internal radio screen sends each choice to the receiver (the stand-in on 127.0.0.1)
 * as its UHF command; channel positions count from channel 1 and the power goes as its fixed word.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkUHFConfigINRSActivityTest {
    private ReceiverServer receiver;

    /**
     * Same polling helper: pumps the main looper, checks the condition, sleeps 20 ms, and gives
     * false on timeout.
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
    public void setUp() throws Exception {
        GarnoVexDecodeConfig.initGnssDecoderJava((Application) ApplicationProvider.getApplicationContext());
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        // Clearing the static device before init keeps one test's device from carrying into the
        // next.
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(null, "");
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content));
        DeviceManager.rtkDevice.connect();
        // Tests run only once the device has connected, within 5 s.
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 5000));
    }

    @After
    public void tearDown() {
        // The device goes before the server it is connected to.
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        receiver.close();
    }

    @Test
    public void channelAndPowerChoicesGoToTheReceiver() throws Exception {
        RtkUHFConfigINRSActivity activity = Robolectric.buildActivity(RtkUHFConfigINRSActivity.class).setup().get();
        SettingItemSelectDialogBar channel = activity.findViewById(R.id.channelSettingBar);
        SettingItemSelectDialogBar power = activity.findViewById(R.id.powerSettingBar);

        // position 4 is channel 5; channels below 17 have fixed frequencies
        activity.OnSelect(channel, 4);
        // Lines are matched whole here, so the command must carry exactly channel 5 and nothing
        // after it.
        assertTrue(waitFor(() -> receiver.getReceivedLines().contains("#SIC,,SET,UHF.CUR_CHANNEL,5"), 3000));
        assertFalse(activity.findViewById(R.id.layoutSettingFrequency).isEnabled());

        // channel 17 and up take a typed frequency
        activity.OnSelect(channel, 16);
        // Position 16 is channel 17, the first channel that enables the frequency field.
        assertTrue(activity.findViewById(R.id.layoutSettingFrequency).isEnabled());

        // Power position 2 is sent as the word HIGH, not as a number.
        activity.OnSelect(power, 2);
        assertTrue(waitFor(() -> receiver.getReceivedLines().contains("#SIC,,SET,UHF.POWER,HIGH"), 3000));
    }
}
