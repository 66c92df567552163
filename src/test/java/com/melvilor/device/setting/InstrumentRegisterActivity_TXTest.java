/*
 * Tests InstrumentRegisterActivity_TX. In one test, the CommandSender singleton is connected over
 * TCP to a local ReceiverServer, an expiry date is preset there, and the Activation click runs
 * through the DeviceCommandQueue. The test then checks the lines the receiver received. In the
 * other test there is no connection: it checks the empty-code toast, the empty queue and the
 * toasts shown for each posted RegisterEvent. The tearDown clears the device on CommandManager,
 * stops the sender and closes the receiver, so the singletons start fresh in each test.
 */
package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandProcessor;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.SouthSdkCommand;
import com.south.survx.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.event.device.RegisterEvent;
import devicecore.ReceiverServer;

/**
 * Instrument registration: a typed registration code goes to the connected receiver (the stand-in
 * on 127.0.0.1) as its protocol's register command, and the expiry is read back; no code, no
 * command; the instrument's answer (failed, run out, registered) is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class InstrumentRegisterActivity_TXTest {
    /**
     * Kept in a field so tearDown can close it. It stays null in the test that never connects,
     * hence the null check there.
     */
    private ReceiverServer receiver;

    /**
     * Polls the condition every 20 ms until it holds or the deadline passes. The condition is
     * checked before the first sleep, so a condition that already holds returns true at once, and
     * a timeout returns false.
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
        // The device is cleared first and the sender stopped before the socket's server is closed,
        // so the sender is not left with an open link to a receiver that is gone.
        CommandManager.getInstance().setDevice(null);
        CommandSender.getInstance().stop();
        if (receiver != null)
            receiver.close();
    }

    @Test
    public void typedCodeIsSentToTheReceiver() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back for the connection
        // string.
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        // The command set is placed on CommandManager before connecting, and the register screen
        // builds its commands from it.
        CommandManager.getInstance().setDevice(new SouthSdkCommand());
        CommandSender sender = CommandSender.getInstance();
        sender.init(ApplicationProvider.getApplicationContext());
        sender.setConnectionType(ConnectionType.NETWORK_TCP);
        sender.setConnectionParam("127.0.0.1:" + receiver.getPort());
        sender.connect();
        // The connection is made in the background, so the test waits up to 5 s before sending
        // anything.
        assertTrue(waitFor(sender::isConnected, 5000));
        // the stand-in keeps an expiry date for the read-back (one already past: no licence is made)
        sender.send("#SIC,,SET,DEVICE.EXPIRE_DATE,20200101\r\n");
        // The receiver stores the line without its CRLF, so the check compares against the bare
        // command.
        assertTrue(waitFor(() -> receiver.getReceivedLines().contains("#SIC,,SET,DEVICE.EXPIRE_DATE,20200101"), 3000));

        final CountDownLatch done = new CountDownLatch(1);
        DeviceCommandQueue.QueueListener listener = new DeviceCommandQueue.QueueListener() {
            @Override
            public void onCommandStarted(CommandItem item, int index, int total) {
            }

            @Override
            public void onQueueFinished(boolean success) {
                // Only a successful queue counts the latch down. A failed queue leaves await to
                // time out after 10 s, which fails the test.
                if (success)
                    done.countDown();
            }
        };
        // The listener is added before the click, so the queue cannot finish before anyone is
        // listening.
        DeviceCommandQueue.getInstance().addQueueListener(listener);

        InstrumentRegisterActivity_TX screen = Robolectric.buildActivity(InstrumentRegisterActivity_TX.class).setup().get();
        ((TextView) screen.findViewById(R.id.edit_auth_code)).setText("AB12-CD34");
        screen.findViewById(R.id.button_Activation).performClick();
        // process runs the queued commands; without this call, the latch would never be counted
        // down.
        CommandProcessor.getInstance().process();

        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The queue is a singleton, so the listener is removed so it does not hear later tests.
        DeviceCommandQueue.getInstance().removeQueueListener(listener);
        // The typed code goes out as DEVICE.REGI, followed by a GET for DEVICE.EXPIRE_DATE to read
        // the expiry back.
        assertTrue(receiver.getReceivedLines().contains("#SIC,,SET,DEVICE.REGI,AB12-CD34"));
        assertTrue(receiver.getReceivedLines().contains("#SIC,,GET,DEVICE.EXPIRE_DATE"));
    }

    @Test
    public void noCodeNoCommandAndTheAnswerIsShown() {
        CommandManager.getInstance().setDevice(new SouthSdkCommand());
        // Preset on the shared device config before the screen is built; at 621 it appears in the
        // register-time field.
        DeviceConnectManager.getInstance().deviceConfig.registerTime = "20250101";
        InstrumentRegisterActivity_TX screen = Robolectric.buildActivity(InstrumentRegisterActivity_TX.class).setup().get();

        screen.findViewById(R.id.button_Activation).performClick();
        assertEquals(screen.getString(R.string.string_prompt_registration_code_null), ShadowToast.getTextOfLatestToast());
        // With an empty code, the click only shows the toast and queues no command.
        assertEquals(0, DeviceCommandQueue.getInstance().getPendingCount());

        EventBus.getDefault().post(new RegisterEvent(RegisterEvent.Code.CODE_ACTIVATION_FAILED));
        // The event's handling is run on the main looper before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.string_prompt_device_register_failed), ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().post(new RegisterEvent(RegisterEvent.Code.CODE_ACTIVATION_OVERTIME));
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.SYS_REGISTRATION_CODE_EXPIRED), ShadowToast.getTextOfLatestToast());
        assertEquals("20250101", ((TextView) screen.findViewById(R.id.editText_register_time)).getText().toString());
    }
}
