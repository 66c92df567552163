/*
 * Tests SerialDebuggingActivity on a live WLAN link to a ReceiverServer on 127.0.0.1. setUp builds
 * the device through DeviceConnectModule.init, points its builder at the server and waits until it
 * is connected, because the console reads the stream as soon as it opens. The single test checks
 * three things in order: incoming lines fill the list, a typed command reaches the server, and
 * ticking save opens FileManage and writes a non-empty file ending in NMEA.txt to the temp
 * directory. tearDown closes FileManage if the test left it open, then destroys the device and the
 * server.
 */
package com.garnovex.app.component.device.connect;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.device.DeviceConnectModule;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * The raw-data console shows the receiver's stream (the stand-in on 127.0.0.1), sends a
 * typed #SIC command to it, and keeps the stream in a *NMEA.txt log once saving is ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialDebuggingActivityTest {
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
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        DeviceManager.rtkDevice = null;
        // init must run after the reset, since the next lines call setBuilder on the rtkDevice it
        // provides.
        new DeviceConnectModule().init(app);
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content));
        DeviceManager.rtkDevice.connect();
        // The activity is built only after the link is up, so the list has a stream to show.
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 8000));
    }

    @After
    public void tearDown() {
        // FileManage is a shared singleton; closing it here keeps a log opened by the save
        // checkbox from staying open for the next test.
        if (FileManage.GetInstance().IsOpen())
            FileManage.GetInstance().Close();
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        receiver.close();
    }

    @Test
    public void consoleShowsTheStreamSendsCommandsAndSavesTheLog() throws Exception {
        SerialDebuggingActivity activity = Robolectric.buildActivity(SerialDebuggingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_data_list);
        // A row count above zero means received data reached the list adapter.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));

        ((SettingItemEditTextBar) activity.findViewById(R.id.sendInstructionBar)).setValue("#SIC,,GET,DEVICE.INFO.SN");
        activity.findViewById(R.id.btn_send).performClick();
        // The receiver's record of lines must hold the exact command text that was typed.
        assertTrue(waitFor(() -> receiver.getReceivedLines().contains("#SIC,,GET,DEVICE.INFO.SN"), 5000));

        ((CheckBox) activity.findViewById(R.id.checkBox_save)).performClick();
        // FileManage is expected to be open right after the click, with no looper idle in between.
        assertTrue(FileManage.GetInstance().IsOpen());
        assertTrue(waitFor(() -> {
            // listFiles returns null when the directory cannot be read, hence the null check; a
            // length above zero shows data was written.
            File[] found = new File(SystemDirectory.getTempDirectory()).listFiles((dir, name) -> name.endsWith("NMEA.txt"));
            return found != null && found.length > 0 && found[0].length() > 0;
        }, 5000));
    }
}
