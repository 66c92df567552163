/*
 * Drives the bubble and magnetic calibration screens against a local receiver server, which
 * records every command line the device layer sends it. Each test builds a fresh RTK device in
 * setUp, connects it over WLAN to the server's port, and destroys both afterwards. Progress
 * reports are pushed straight into the device's event path. The main looper is then pumped so the
 * screen has handled them before the asserts read the progress bar, status text and buttons.
 */
package com.garnovex.app.component.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;
import android.widget.ProgressBar;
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
 * Bubble and magnetic calibration screens send their command to the receiver (the stand-in
 * on 127.0.0.1) and follow the receiver's "AAT" progress reports.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkSensorAdjustActivityTest {
    /**
     * Opened anew in each setUp; its received lines are what receiverGot searches.
     */
    private ReceiverServer receiver;

    /**
     * Polls until the condition holds or the timeout passes, and returns false on timeout rather
     * than throwing. Each pass first runs the tasks queued on the Robolectric main looper, so UI
     * updates posted from the device's threads take effect, then sleeps 20 ms; a 3000 ms wait is
     * therefore at most about 150 passes.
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

    /**
     * True if any line the server has received so far starts with the prefix; matching on a prefix
     * lets the command carry further fields after it.
     */
    private boolean receiverGot(String prefix) {
        for (String line : receiver.getReceivedLines())
            if (line.startsWith(prefix))
                return true;
        return false;
    }

    @Before
    public void setUp() throws Exception {
        // The decoder setup runs before the device is created and connected.
        GarnoVexDecodeConfig.initGnssDecoderJava((Application) ApplicationProvider.getApplicationContext());
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        // The static device is cleared here and again in tearDown, so no test sees the device of
        // another.
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(null, "");
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        // Host and port point the WLAN link at the local server.
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content));
        DeviceManager.rtkDevice.connect();
        // A device that does not connect within 5 s fails setUp, so every test starts connected.
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 5000));
    }

    @After
    public void tearDown() {
        // The device is destroyed before the server it talks to is closed.
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        receiver.close();
    }

    /** The receiver's calibration report, as the device layer hands it on. */
    private void progress(Object... values) throws InterruptedException {
        // The tag and value array go out as a SIC event, the same path a report read from the link
        // takes.
        DeviceManager.rtkDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "AAT", 0, values);
        // A condition that never holds makes this a fixed 150 ms pause that keeps pumping the main
        // looper, so the screen has applied the report before the caller asserts.
        waitFor(() -> false, 150);
    }

    @Test
    public void bubbleCalibrationSendsCommandAndShowsProgressUntilDone() throws Exception {
        RtkLevelBubbleAdjustActivity activity = Robolectric.buildActivity(RtkLevelBubbleAdjustActivity.class).setup().get();
        ProgressBar bar = activity.findViewById(R.id.pbAdjust);
        TextView status = activity.findViewById(R.id.tvSensorAdjustStatus);
        Button start = activity.findViewById(R.id.btnStartAdjust);

        // a report before the start is ignored
        progress(30, 0, 0);
        assertEquals(0, bar.getProgress());

        // Starting sends the bubble calibration command and keeps start disabled until a final
        // report arrives.
        start.performClick();
        assertTrue(waitFor(() -> receiverGot("#SIC,,SET,SENSOR.ACC"), 3000));
        assertFalse(start.isEnabled());

        // A report of 40 moves the bar to 40 and fills the status template with the same number.
        progress(40, 0, 0);
        assertTrue("status " + status.getText() + " bar " + bar.getProgress(), waitFor(() -> bar.getProgress() == 40, 2000));
        assertEquals(activity.getString(R.string.sthlib_app_SettingItemPageLevelBubbleAdjustStatusTips, 40), status.getText().toString());

        // A report of 100 ends the run: the success text shows and start is enabled again.
        progress(100, 0, 0);
        assertEquals(100, bar.getProgress());
        assertEquals(activity.getString(R.string.sthlib_app_SettingItemPageLevelBubbleAdjustSuccess), status.getText().toString());
        assertTrue(start.isEnabled());
    }

    @Test
    public void failedReportEmptiesTheBarAndCancelSendsExit() throws Exception {
        RtkLevelBubbleAdjustActivity activity = Robolectric.buildActivity(RtkLevelBubbleAdjustActivity.class).setup().get();
        ProgressBar bar = activity.findViewById(R.id.pbAdjust);
        TextView status = activity.findViewById(R.id.tvSensorAdjustStatus);
        activity.findViewById(R.id.btnStartAdjust).performClick();
        // After 60, a value of 110, above 100, empties the bar to 0 and shows the failure text.
        progress(60, 0, 0);
        progress(110, 0, 0);
        assertEquals(0, bar.getProgress());
        assertEquals(activity.getString(R.string.sthlib_app_SettingItemPageLevelBubbleAdjustFaile), status.getText().toString());

        // Cancel sends the exit command and reports the cancel as successful.
        activity.findViewById(R.id.btnCancelAdjust).performClick();
        assertTrue(waitFor(() -> receiverGot("#SIC,,SET,SENSOR.EXITCAL"), 3000));
        assertEquals(activity.getString(R.string.sthlib_app_SettingItemPageAdjustCancelSuccess), status.getText().toString());
    }

    @Test
    public void magneticCalibrationSendsItsCommandAndShowsProgress() throws Exception {
        RtkMagneticAdjustActivity activity = Robolectric.buildActivity(RtkMagneticAdjustActivity.class).setup().get();
        ProgressBar bar = activity.findViewById(R.id.pbAdjust);
        activity.findViewById(R.id.btnStartAdjust).performClick();
        // The magnetic screen sends its own command on start, not the bubble one.
        assertTrue(waitFor(() -> receiverGot("#SIC,,SET,SENSOR.MAG"), 3000));
        // the magnetic screen reads its progress from the second value
        progress(0, 55, 0);
        assertTrue(waitFor(() -> bar.getProgress() == 55, 2000));
    }
}
