/*
 * Tests RtkDeviceRegisterActivity over a WLAN link to a ReceiverServer on 127.0.0.1. setUp starts
 * the server, rebuilds rtkDevice with initRtkDevice, points it at the server and waits for the
 * connection. One test types a code, checks that the exact #SIC SET line reaches the server, then
 * raises the DEVICE.REGI event itself and waits for the failure toast. The other clears the field
 * and checks that no DEVICE.REGI line follows the click. tearDown destroys the device and closes
 * the server.
 */
package com.garnovex.app.component.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * A registration code typed on the receiver registration screen goes to the receiver (the
 * stand-in on 127.0.0.1) as DEVICE.REGI; the receiver's answer decides the message.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkDeviceRegisterActivityTest {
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
        // The server starts first because its port goes into the builder content below.
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(null, "");
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content));
        DeviceManager.rtkDevice.connect();
        // The screen is opened only after the link is up, so the register command has a connection
        // to go out on.
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 5000));
    }

    /**
     * ShadowToast records every toast shown, so this matches the text against any of them.
     */
    private static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        receiver.close();
    }

    @Test
    public void typedCodeIsSentToTheReceiverAndItsRefusalIsShown() throws Exception {
        RtkDeviceRegisterActivity activity = Robolectric.buildActivity(RtkDeviceRegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.autoCompleteTextViewRegisterSn)).setText("0123456789ABCDEF");
        activity.findViewById(R.id.buttonMachineRegister).performClick();
        // The line has the form #SIC,,SET,DEVICE.REGI,<code>, with the typed code unchanged.
        assertTrue(waitFor(() -> receiver.getReceivedLines().contains("#SIC,,SET,DEVICE.REGI,0123456789ABCDEF"), 3000));

        // the receiver refuses the code
        DeviceManager.rtkDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.REGI", 1);
        // The message is read from the activity's resources, so the compared text uses the same
        // locale as the toast.
        String refused = activity.getString(R.string.sthlib_app_register_failed);
        assertTrue(waitFor(() -> toastShown(refused), 3000));
    }

    @Test
    public void emptyCodeSendsNothing() throws Exception {
        RtkDeviceRegisterActivity activity = Robolectric.buildActivity(RtkDeviceRegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.autoCompleteTextViewRegisterSn)).setText("");
        // Lines the server already holds are counted first, so only the lines sent after the click
        // are checked.
        int before = receiver.getReceivedLines().size();
        activity.findViewById(R.id.buttonMachineRegister).performClick();
        // Used as a 300 ms pause that still idles the main looper; the false result is ignored.
        waitFor(() -> false, 300);
        for (String line : receiver.getReceivedLines().subList(before, receiver.getReceivedLines().size()))
            assertTrue(line, !line.startsWith("#SIC,,SET,DEVICE.REGI"));
    }
}
