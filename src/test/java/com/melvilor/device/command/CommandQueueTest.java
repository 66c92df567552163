/*
 * Runs lists of CommandItem through DeviceCommandQueue with one CommandProcessor.process call,
 * over a TCP link that CommandSender opens to a local ReceiverServer, then checks the queue's
 * success flag and the lines the server received. setUp connects the shared CommandSender
 * singleton before anything is queued. tearDown stops it and closes the server, so no link carries
 * into the next test. runQueue registers a listener, queues, processes, and then blocks on a latch
 * until onQueueFinished arrives.
 */
package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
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
 * Commands for the receiver go through the main screen's timer tick (CommandProcessor) and
 * DeviceCommandQueue over CommandSender's TCP link to the stand-in receiver on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandQueueTest {
    /**
     * A new server for each test, so getReceivedLines holds only this test's lines; getPort
     * supplies the connection parameter.
     */
    private ReceiverServer receiver;

    /**
     * Polls every 20 ms until the condition holds or timeoutMillis passes, and returns false
     * rather than throwing, so callers wrap it in assertTrue; 5000 ms allows about 250 polls.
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

    private static CommandItem item(String command, String reply) {
        CommandItem item = new CommandItem();
        item.command = command;
        item.reply = reply;
        item.timeout = 1;
        return item;
    }

    /**
     * The listener is added before addCommands and process so the finish cannot be missed, and it
     * is removed afterwards because DeviceCommandQueue is a singleton shared by later tests.
     */
    private static boolean runQueue(ArrayList<CommandItem> commands) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The latch and AtomicBoolean carry onQueueFinished's flag back to the waiting test
        // thread, whichever thread delivers it.
        final AtomicBoolean result = new AtomicBoolean();
        DeviceCommandQueue.QueueListener listener = new DeviceCommandQueue.QueueListener() {
            @Override
            public void onCommandStarted(CommandItem item, int index, int total) {
            }

            @Override
            public void onQueueFinished(boolean success) {
                result.set(success);
                done.countDown();
            }
        };
        DeviceCommandQueue.getInstance().addQueueListener(listener);
        DeviceCommandQueue.getInstance().addCommands(commands);
        // Plays the part of one main-screen timer tick, which starts the queued run.
        CommandProcessor.getInstance().process();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        DeviceCommandQueue.getInstance().removeQueueListener(listener);
        return result.get();
    }

    @Before
    public void setUp() throws Exception {
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        CommandSender sender = CommandSender.getInstance();
        sender.init(ApplicationProvider.getApplicationContext());
        sender.setConnectionType(ConnectionType.NETWORK_TCP);
        sender.setConnectionParam("127.0.0.1:" + receiver.getPort());
        // The test polls isConnected for up to 5 s, so nothing is queued before the link is up.
        sender.connect();
        assertTrue(waitFor(sender::isConnected, 5000));
    }

    @After
    public void tearDown() {
        CommandSender.getInstance().stop();
        receiver.close();
    }

    @Test
    public void timerTickSendsQueuedCommandsAndTheirRepliesConfirmThem() throws Exception {
        ArrayList<CommandItem> commands = new ArrayList<>();
        // Each reply is the line expected back: the SET reply echoes 15 then OK, and the GET reply
        // has OK then 15.
        commands.add(item("#SIC,,SET,GNSS.CUTANGLE,15", "@SIC,,SET,GNSS.CUTANGLE,15,OK"));
        commands.add(item("#SIC,,GET,GNSS.CUTANGLE", "@SIC,,GET,GNSS.CUTANGLE,OK,15"));

        assertTrue(runQueue(commands));
        // A successful run leaves nothing pending.
        assertEquals(0, DeviceCommandQueue.getInstance().getPendingCount());
        assertTrue(receiver.getReceivedLines().contains("#SIC,,SET,GNSS.CUTANGLE,15"));
    }

    @Test
    public void commandWithoutItsReplyStopsTheRunAndDropsTheRest() throws Exception {
        ArrayList<CommandItem> commands = new ArrayList<>();
        // The stand-in answers an unknown key with ERROR, never with the OK reply asked for.
        commands.add(item("#SIC,,GET,NO.SUCH.KEY", "@SIC,,GET,NO.SUCH.KEY,OK"));
        // This item comes after the failing one, so it must never be sent.
        commands.add(item("#SIC,,SET,GNSS.CUTANGLE,20", "@SIC,,SET,GNSS.CUTANGLE,20,OK"));

        assertFalse(runQueue(commands));
        // A failed run also empties the queue: the later SET is dropped rather than left pending,
        // and its line never reaches the server.
        assertEquals(0, DeviceCommandQueue.getInstance().getPendingCount());
        assertFalse(receiver.getReceivedLines().contains("#SIC,,SET,GNSS.CUTANGLE,20"));
    }
}
