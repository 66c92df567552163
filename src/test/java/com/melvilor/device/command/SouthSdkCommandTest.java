/*
 * Checks how SouthSdkCommand turns settings into #SIC command lines. One test drives
 * RoverModeSettingActivity end to end. With SouthSdkCommand set as CommandManager's device and
 * CommandSender connected to a local ReceiverServer, pressing Apply with UHF picked must finish
 * the DeviceCommandQueue run successfully and deliver the mode, data-link and recording lines. The
 * other tests call buildStaticCommands and buildRoverCommands directly and inspect only the
 * command strings: unit conversions, when a line is left out, and line order. tearDown clears
 * CommandManager's device and stops the sender so the next test starts from clean singletons.
 */
package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.device.datalink.ConfigState;
import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.RoverConfig;
import com.melvilor.device.datalink.StaticConfig;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.south.survx.R;

import app.survey.device.datalink.AntennaMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * The South SDK receiver protocol: the main screen's rover settings are sent to the receiver (the
 * stand-in on 127.0.0.1) as the protocol's "#SIC" commands, each confirmed by its reply; and the
 * rules the command lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SouthSdkCommandTest {
    /**
     * Only the end-to-end test opens it.
     */
    private ReceiverServer receiver;

    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Keeps each item's command text in list order, so tests can use contains and indexOf on plain
     * strings.
     */
    private static ArrayList<String> commands(ArrayList<CommandItem> items) {
        ArrayList<String> list = new ArrayList<>();
        for (CommandItem item : items)
            list.add(item.command);
        return list;
    }

    @After
    public void tearDown() {
        CommandManager.getInstance().setDevice(null);
        CommandSender.getInstance().stop();
        if (receiver != null)
            receiver.close();
    }

    @Test
    public void roverSettingsGoToTheReceiverAsSicCommands() throws Exception {
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        // The protocol is set on CommandManager before the screen is built and Apply is pressed.
        CommandManager.getInstance().setDevice(new SouthSdkCommand());
        CommandSender sender = CommandSender.getInstance();
        sender.init(ApplicationProvider.getApplicationContext());
        sender.setConnectionType(ConnectionType.NETWORK_TCP);
        sender.setConnectionParam("127.0.0.1:" + receiver.getPort());
        sender.connect();
        assertTrue(waitFor(sender::isConnected, 5000));

        // The listener is registered before Apply is clicked so the queue's finish cannot be
        // missed; the latch and AtomicBoolean bring the result back from whichever thread ends the
        // run.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean success = new AtomicBoolean();
        DeviceCommandQueue.QueueListener listener = new DeviceCommandQueue.QueueListener() {
            @Override
            public void onCommandStarted(CommandItem item, int index, int total) {
            }

            @Override
            public void onQueueFinished(boolean result) {
                success.set(result);
                done.countDown();
            }
        };
        DeviceCommandQueue.getInstance().addQueueListener(listener);

        RoverModeSettingActivity screen = Robolectric.buildActivity(RoverModeSettingActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spinner_DataLink)).setSelection(DataLinkType.UHF.ordinal());
        screen.findViewById(R.id.button_Apply).performClick();

        // Allows up to 20 s for the whole rover run.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        DeviceCommandQueue.getInstance().removeQueueListener(listener);
        assertTrue(success.get());
        // The recording line is OFF here, against ON in the static and record-enabled cases below.
        assertTrue(receiver.getReceivedLines().contains("#SIC,,SET,DEVICE.CUR_SYSMODE,ROVER"));
        assertTrue(receiver.getReceivedLines().contains("#SIC,,SET,DEVICE.CUR_DATALINK,UHF"));
        assertTrue(receiver.getReceivedLines().contains("#SIC,,SET,DEVICE.RECORD.RTK_RECORD,OFF"));
    }

    /** Antenna height in whole millimetres, the method as the receiver's code. */
    @Test
    public void antennaHeightGoesInMillimetresWithTheMethodCode() {
        StaticConfig config = new StaticConfig();
        // 1.5 m must arrive as 1500, the height times 1000 as a whole number; SLANT arrives as
        // code 4.
        config.antenna.setHeight(1.5);
        config.antenna.setMethod(AntennaMethod.SLANT);
        ArrayList<String> sent = commands(new SouthSdkCommand().buildStaticCommands(config));
        assertTrue(sent.contains("#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT,1500"));
        assertTrue(sent.contains("#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,4"));
        // static collection always records
        assertTrue(sent.contains("#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON"));
    }

    /** The static interval (ms) is sent in seconds, and only when it differs from the receiver's. */
    @Test
    public void staticIntervalIsSentInSecondsOnlyWhenChanged() {
        // The receiver's current interval, 1000 ms, sits on the shared DeviceConnectManager
        // config, and buildStaticCommands compares against it.
        DeviceConnectManager.getInstance().config.recordConfig.interval = 1000;
        StaticConfig config = new StaticConfig();
        // 500 ms differs from 1000, so it is sent as 500 / 1000 = 0.5 seconds.
        config.interval = 500;
        assertTrue(commands(new SouthSdkCommand().buildStaticCommands(config)).contains("#SIC,,SET,DEVICE.RECORD.INTERVAL,0.5"));
        // Equal to the receiver's 1000 ms, so no interval line appears at all.
        config.interval = 1000;
        for (String command : commands(new SouthSdkCommand().buildStaticCommands(config)))
            assertFalse(command.contains("DEVICE.RECORD.INTERVAL"));
    }

    /** A mode the protocol has no link for switches the receiver to NO_DATALINK, before recording. */
    @Test
    public void modeWithoutLinkSwitchesToNoDataLink() {
        ConfigState state = new ConfigState();
        // PPP is a mode the protocol has no data link for.
        state.mode = DataLinkType.PPP;
        RoverConfig rover = new RoverConfig();
        rover.recordEnabled = true;
        ArrayList<String> sent = commands(new SouthSdkCommand().buildRoverCommands(rover, state));
        // The rover mode line comes first.
        assertEquals("#SIC,,SET,DEVICE.CUR_SYSMODE,ROVER", sent.get(0));
        assertTrue(sent.contains("#SIC,,SET,DEVICE.CUR_DATALINK,NO_DATALINK"));
        // NO_DATALINK must precede RTK_RECORD ON, and with recordEnabled true the list also starts
        // recording.
        assertTrue(sent.indexOf("#SIC,,SET,DEVICE.CUR_DATALINK,NO_DATALINK") < sent.indexOf("#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON"));
        assertTrue(sent.contains("#SIC,,SET,DEVICE.RECORD.START_RECORD"));
    }
}
