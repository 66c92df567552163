/*
 * Tests NetworkInformationActivity_Tersus. The CommandSender singleton is connected to a local
 * ReceiverServer, the test checks that the screen sends its request when it opens, and then it
 * posts a MODEMSTAT answer as a ConfigEvent. The answer is expected as six labelled rows. Status
 * fields are shown through string resources, while the IMEI and signal values are shown as they
 * arrive.
 */
package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.ConnectionType;
import com.south.survx.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.event.device.ConfigEvent;
import devicecore.ReceiverServer;

/**
 * The receiver's network information: the screen asks the receiver (the stand-in on 127.0.0.1)
 * for its modem status and lists the answer (IMEI, SIM, registration, data connection, system,
 * signal).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkInformationActivity_TersusTest {
    /**
     * Kept in a field so tearDown can close it after the test.
     */
    private ReceiverServer receiver;

    /**
     * Polls every 20 ms until the condition holds or the deadline passes, checking once before the
     * first sleep. It returns false on timeout.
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
        // The sender is stopped before the receiver closes, so the shared singleton keeps no link
        // into the next test.
        CommandSender.getInstance().stop();
        if (receiver != null)
            receiver.close();
    }

    @Test
    public void modemStatusIsAskedForAndListed() throws Exception {
        // Port 0 picks a free port, which getPort reads back for the connection string.
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        CommandSender sender = CommandSender.getInstance();
        sender.init(ApplicationProvider.getApplicationContext());
        sender.setConnectionType(ConnectionType.NETWORK_TCP);
        sender.setConnectionParam("127.0.0.1:" + receiver.getPort());
        sender.connect();
        // Connecting runs in the background, so the test waits up to 5 s before the screen is
        // opened.
        assertTrue(waitFor(sender::isConnected, 5000));

        // Setting the screen up is enough to send the request; no button is pressed.
        NetworkInformationActivity_Tersus screen = Robolectric.buildActivity(NetworkInformationActivity_Tersus.class).setup().get();
        // "modemstat" is not a #SIC line: the stand-in counts its 9 bytes as data
        assertTrue(waitFor(() -> receiver.getDifferentialBytes() >= 9, 3000));

        // The answer is posted directly on EventBus rather than sent back by the receiver. The
        // main looper is then idled so the screen handles it before the rows are read.
        EventBus.getDefault().post(new ConfigEvent(2, "MODEMSTAT,0,0,0,860000000000001,1,0,1,LTE,-71"));
        ShadowLooper.idleMainLooper();
        // The rows sit in the second child of the layout, at index 1.
        ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.linearLayout_NetworkInfo)).getChildAt(1);
        assertEquals(6, rows.getChildCount());
        assertEquals(screen.getString(R.string.label_detail_network_info_imei) + ": 860000000000001", ((TextView) rows.getChildAt(0)).getText().toString());
        // The SIM status row shows the string_ok resource, not the raw number from the answer.
        assertEquals(screen.getString(R.string.label_detail_network_info_sim_status) + ": " + screen.getString(R.string.string_ok), ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals(screen.getString(R.string.label_detail_network_info_reg_status) + ": " + screen.getString(R.string.label_network_status_unregistered), ((TextView) rows.getChildAt(2)).getText().toString());
        // The signal row has the literal label "Sig" and shows the value -71 unchanged.
        assertEquals("Sig: -71", ((TextView) rows.getChildAt(5)).getText().toString());
    }
}
