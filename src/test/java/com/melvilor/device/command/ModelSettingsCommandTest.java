/*
 * Checks what ModelSettingsCommand.initDefaults sets for the model that ConnectState names:
 * antenna label and offsets, sensor unit, receiver type, whether CommandSender still sends, and
 * which data-link modes are offered. The first test connects the shared CommandSender to a local
 * ReceiverServer. It then shows that a send is refused and nothing arrives, and that
 * SouthSicCommand.initDefaults turns sending back on. tearDown re-enables the sender before
 * stopping it, so a failed assertion cannot leave it switched off for later tests.
 */
package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.ReceiverType;
import com.melvilor.device.datalink.SensorMode;
import com.melvilor.software.config.ConnectState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * Receivers that take no commands (NMEA-only models): their protocol switches the command sender
 * off (until a receiver that takes commands is set up), fills in the model's antenna offsets and
 * offers no network link.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelSettingsCommandTest {
    /**
     * Only the first test creates it, hence the null check in tearDown.
     */
    private ReceiverServer receiver;

    /**
     * Polls every 20 ms and returns false on timeout rather than throwing.
     */
    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    @After
    public void tearDown() {
        CommandSender.getInstance().setEnabled(true);
        CommandSender.getInstance().stop();
        if (receiver != null)
            receiver.close();
    }

    @Test
    public void nmeaModelGetsItsAntennaAndNoCommands() throws Exception {
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        CommandSender sender = CommandSender.getInstance();
        sender.init(ApplicationProvider.getApplicationContext());
        sender.setConnectionType(ConnectionType.NETWORK_TCP);
        sender.setConnectionParam("127.0.0.1:" + receiver.getPort());
        sender.connect();
        assertTrue(waitFor(sender::isConnected, 5000));

        // initDefaults reads the model from the ConnectState singleton, so the model must be set
        // before that call.
        ConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_EMLID_REACH_RS2);
        ModelSettingsCommand model = new ModelSettingsCommand();
        model.initDefaults();

        assertEquals("Emlid Reach RS2", model.deviceInfo.antenna.label);
        assertEquals(0.134, model.deviceInfo.antenna.elevation, 1e-9);
        assertEquals(SensorMode.None, model.deviceInfo.unit);
        assertEquals(ReceiverType.Rover, model.dataLink.receiverType);
        // send returns false while the sender is off. The 300 ms pause gives a written line time
        // to reach the server, so the next check is meaningful.
        assertFalse(sender.send("#SIC,,GET,DEVICE.INFO.SN"));
        Thread.sleep(300);
        assertFalse(receiver.getReceivedLines().contains("#SIC,,GET,DEVICE.INFO.SN"));
        // For a rover this model offers just None and ExtendSource, in that order.
        assertEquals(Arrays.asList(DataLinkType.None, DataLinkType.ExtendSource), model.getAvailableModes(ReceiverType.Rover));

        // a receiver that takes commands connected next gets the sender back
        new SouthSicCommand().initDefaults();
        // This send ends with CR LF and goes through; the server records the line without those
        // characters.
        assertTrue(sender.send("#SIC,,GET,DEVICE.INFO.SN\r\n"));
        assertTrue(waitFor(() -> receiver.getReceivedLines().contains("#SIC,,GET,DEVICE.INFO.SN"), 3000));
    }

    /** Only the GAT300 antenna has a north offset; an unlisted model gets none and tilt survey. */
    @Test
    public void northOffsetOnlyForFgsLiteAndUnlistedModelsTilt() {
        ConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_FGS_LITE);
        ModelSettingsCommand model = new ModelSettingsCommand();
        model.initDefaults();
        assertEquals(0.076, model.deviceInfo.antenna.north, 1e-9);

        ConnectState.getInstance().setDeviceModel(DeviceCommand.TYPE_MODEL_TX_RTK_1);
        // The same object is reused: for an unlisted model initDefaults resets north to 0, the
        // label to empty and the unit to TiltSurvey, so nothing from the FGS_LITE call survives.
        model.initDefaults();
        assertEquals(0.0, model.deviceInfo.antenna.north, 0.0);
        assertEquals("", model.deviceInfo.antenna.label);
        assertEquals(SensorMode.TiltSurvey, model.deviceInfo.unit);
    }
}
