/*
 * Drives DeviceConnectActivity under Robolectric against the static DeviceManager state. setUp
 * clears rtkDevice and its define, rebuilds the device with initRtkDevice and stores Demo as the
 * last data link, because the stored link chooses the page placed in R.id.frameLayout. The tests
 * type a start position into the Demo page and wait for decoded positions, open the serial port
 * page, and open the screen while a connection over a Virtual link is already up. tearDown
 * destroys whatever device is left in DeviceManager.
 */
package com.garnovex.app.component.device.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;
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
 * The connect screen opens on the last data link (Demo here); the start position typed into
 * the Demo page connects the Demo receiver, which then gives positions at that point, and the link
 * is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectActivityTest {

    /**
     * Same polling helper as in the other tests: it idles the main looper between 20 ms sleeps and
     * returns false once the limit passes.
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
        GarnoVexDecodeConfig.initGnssDecoderJava((Application) ApplicationProvider.getApplicationContext());
        DeviceManager.rtkDevice = null;
        // The define is cleared as well, so no link from an earlier test is left in the static
        // state.
        DeviceManager.rtkDeviceBuilderDefine = null;
        DeviceManager.initRtkDevice(null, "");
        // The stored data link picks the first page shown; this test class makes Demo the default.
        SpStorageManage.getInstance().putEncode("strLastDeviceDefineDataLink", DeviceType.Demo.name());
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
    }

    @Test
    public void demoPageConnectsTheDemoReceiverAtTheTypedPosition() throws Exception {
        DeviceConnectActivity activity = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
        // Idling lets the fragment transaction that shows the page finish before the page is
        // looked up.
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(page instanceof DeviceConnectDemoFragment);

        // The asserts below read back 30.5 from inputValueBar1 as latitude and 114.25 from
        // inputValueBar2 as longitude, within 0.01.
        View root = page.getView();
        ((SettingItemEditTextBar) root.findViewById(R.id.inputValueBar1)).setDoubleValue(30.5);
        ((SettingItemEditTextBar) root.findViewById(R.id.inputValueBar2)).setDoubleValue(114.25);
        ((SettingItemEditTextBar) root.findViewById(R.id.inputHeightBar)).setDoubleValue(20.0);
        ((SettingItemEditTextBar) root.findViewById(R.id.inputSpeedBar)).setDoubleValue(0.0);
        root.findViewById(R.id.buttonConnect).performClick();

        // Connected alone is not enough: the wait also needs a parsed GGA before lat and lon are
        // read.
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected()
                && ((Nmea0183Data) DeviceManager.rtkDevice.getGnssData()).GGA != null, 8000));
        Nmea0183Data data = (Nmea0183Data) DeviceManager.rtkDevice.getGnssData();
        assertEquals(30.5, data.lat, 0.01);
        assertEquals(114.25, data.lon, 0.01);
        // After the connection, the Demo link is still the stored value, so the next start opens
        // on the same page.
        assertEquals(DeviceType.Demo.name(), SpStorageManage.getInstance().getDecodeString("strLastDeviceDefineDataLink", ""));
    }

    @Test
    public void serialPortPageOpensWithItsPathAndBaudBars() {
        // Overrides the setUp value before the activity is built, so the screen opens on the
        // serial port page.
        SpStorageManage.getInstance().putEncode("strLastDeviceDefineDataLink", DeviceType.SerialPort.name());
        DeviceConnectActivity activity = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(page instanceof DeviceConnectSerialPortFragment);
        assertTrue(page.getView().findViewById(R.id.layout_serial_port_baud) instanceof SettingItemSelectDialogBar);
    }

    @Test
    public void screenOpensWhileAReceiverIsConnectedOverALinkWithoutAPage() throws Exception {
        // This test builds its own receiver, and the finally block closes it even when an assert
        // fails.
        ReceiverServer receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        try {
            BaseDeviceContent content = new BaseDeviceContent();
            content.put("host", "127.0.0.1");
            content.put("port", receiver.getPort());
            // A define with the Virtual data link; the test only checks that the screen stays open
            // with it.
            DeviceManager.DeviceBuilderDefine define = new DeviceManager.DeviceBuilderDefine("South", "", DeviceType.Gnss, DeviceType.Virtual);
            DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().content(content).deviceBuilderDefine(define));
            // The static define is set to the same object handed to the builder.
            DeviceManager.rtkDeviceBuilderDefine = define;
            DeviceManager.rtkDevice.connect();
            assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 8000));

            DeviceConnectActivity activity = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // Reaching this line without an exception and with the activity not finishing is the
            // whole check.
            assertFalse(activity.isFinishing());
        } finally {
            receiver.close();
        }
    }
}
