/*
 * Checks that a total station link pointed at a local TCP server gets ready over its own
 * connection, and that a command queued on the TPS queue reaches that server and finishes, while
 * the receiver's sender stays disconnected and the general device queue stays idle. The test opens
 * the link, polls until it is ready, then drives the queue and blocks on a latch that the queue
 * listener releases. tearDown stops the link and closes the server, because both the link and the
 * queue are shared singletons.
 */
package com.melvilor.device.tps.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceCommandQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * The total station's link (FormatType) opens the connection set on TpsConnectionManager, here a
 * TCP instrument on 127.0.0.1 (device-core's stand-in answers the line protocol), and the TPS
 * queue sends on that link, not on the receiver's.
 */
@RunWith(RobolectricTestRunner.class)
public class TpsLinkTest {
    private ReceiverServer instrument;

    /**
     * Polls every 20 ms until the condition holds, returning true, or the deadline passes,
     * returning false; a timeout of zero or less returns false without checking once.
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
        // The link is a singleton, so it is stopped here or a later test would find it still
        // connected to a closed port.
        FormatType.getInstance().stop();
        if (instrument != null)
            instrument.close();
    }

    @Test
    public void tpsQueueRunsOnTheTotalStationLink() throws Exception {
        // Port 0 lets the server take any free port, read back through getPort; the other
        // arguments are passed as they stand.
        instrument = new ReceiverServer(0, 23.1, 113.3, 45.0);
        FormatType.getInstance().init(ApplicationProvider.getApplicationContext());
        // The id and connection must be set before reconnect, since reconnect is what opens the
        // link with them.
        TpsConnectionManager.getInstance().setTpsId("1");
        TpsConnectionManager.getInstance().setConnection(ConnectionType.NETWORK_TCP, "127.0.0.1:" + instrument.getPort());
        FormatType.getInstance().reconnect();
        assertTrue(waitFor(() -> TpsConnectionManager.getInstance().isTpsReady(), 5000));
        // The receiver's sender must still be disconnected, which shows that readiness came from
        // the TPS link alone.
        assertFalse(CommandSender.getInstance().isConnected());

        CommandItem item = new CommandItem();
        item.command = "#SIC,,GET,DEVICE.INFO.SN";
        item.reply = "@SIC,,GET,DEVICE.INFO.SN,OK,SN0000001";
        item.timeout = 2;
        ArrayList<CommandItem> commands = new ArrayList<>();
        commands.add(item);
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean result = new AtomicBoolean();
        // The listener is added before startSending, so onQueueFinished cannot fire before anyone
        // is listening.
        TpsCommandQueue.getInstance().addQueueListener(new DeviceCommandQueue.QueueListener() {
            @Override
            public void onCommandStarted(CommandItem started, int index, int total) {
            }

            @Override
            public void onQueueFinished(boolean success) {
                result.set(success);
                done.countDown();
            }
        });
        TpsCommandQueue.getInstance().addCommands(commands);
        TpsCommandQueue.getInstance().startSending();

        assertTrue(done.await(8, TimeUnit.SECONDS));
        assertTrue(result.get());
        assertTrue(instrument.getReceivedLines().contains("#SIC,,GET,DEVICE.INFO.SN"));
        // The command went over the TPS queue, so the receiver's queue never started.
        assertFalse(DeviceCommandQueue.getInstance().isRunning());
    }
}
