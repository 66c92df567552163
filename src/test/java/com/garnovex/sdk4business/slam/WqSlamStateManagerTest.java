package com.garnovex.sdk4business.slam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnovex.device.slam.wq.SlamSDK4WQ;
import com.garnovex.device.slam.wq.bean.GlobalOdom;
import com.garnovex.device.slam.wq.bean.Odometry;
import com.garnovex.device.slam.wq.bean.PointCloudFrame;
import com.garnovex.device.slam.wq.bean.SystemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import slam.SlamScannerServer;

/**
 * The combined SLAM + GNSS solution follows the scanner's recording state and accuracy through
 * WqSlamStateManager, here against the scanner stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class WqSlamStateManagerTest {
    private SlamScannerServer scanner;
    /**
     * Listener callbacks arrive on other threads; the blocking queue hands them to the test thread
     * in arrival order.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private final WqSlamStateManager.SlamStateListener listener = new WqSlamStateManager.SlamStateListener() {
        @Override public void onGetRegisteredCloud(PointCloudFrame frame) { }
        @Override public void onGetColoredCloud(PointCloudFrame frame) { }
        @Override public void onGetOdometry(Odometry odometry) { }
        @Override public void onGetSystemInfo(SystemInfo.MessageBody.Data systemInfo) { }
        @Override public void onConnectError(Throwable throwable) { events.add("error"); }
        @Override public void onConnected() { events.add("connected"); }
        @Override public void onDisconnected(int statusCode, String reason) { }
        @Override public void onSlamSwitchStateChange(boolean openState) { }
        @Override public void onSlamRecordStateChange(WqSlamRecordCode state) { events.add(state); }
        @Override public void onGetGlobalOdom(GlobalOdom globalOdom) { }
    };

    @Before
    public void setUp() throws Exception {
        scanner = new SlamScannerServer().start();
        SlamSDK4WQ.INSTANCE.setHost4WQDevice("127.0.0.1");
        // The SDK is a singleton; clearing its listeners keeps listeners from earlier tests from
        // receiving this test's events.
        SlamSDK4WQ.INSTANCE.clearListener();
        WqSlamStateManager.INSTANCE.init();
        WqSlamStateManager.INSTANCE.addStateListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        // Removes the listener before disconnecting so that disconnect-time events are not queued;
        // the server is stopped last.
        WqSlamStateManager.INSTANCE.removeStateListener(listener);
        SlamSDK4WQ.INSTANCE.disconnectSlamDevice();
        WqSlamStateManager.INSTANCE.destroy();
        scanner.stop();
    }

    /**
     * Polls in 200 ms steps for up to 10 s and discards events that do not match. An "error" event
     * fails at once instead of waiting out the timeout.
     */
    private void await(Object expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object event = events.poll(200, TimeUnit.MILLISECONDS);
            if (expected.equals(event)) {
                return;
            }
            if ("error".equals(event)) {
                throw new AssertionError("connect error");
            }
        }
        throw new AssertionError("no " + expected);
    }

    @Test
    public void followsRecordingStateAndAccuracy() throws Exception {
        WqSlamStateManager.INSTANCE.connectSlamSocket(0);
        await("connected");
        assertTrue(WqSlamStateManager.INSTANCE.isSlamConnect());
        // RECORD_READY is expected after connected; any other events in between are skipped by
        // await.
        await(WqSlamRecordCode.RECORD_READY);
        assertFalse(WqSlamStateManager.INSTANCE.isSlamRecording());
        assertFalse(WqSlamStateManager.INSTANCE.isSlamAccuracy());

        // execute() runs the HTTP call on the test thread; a "code" of 0 in the body is the
        // success answer the test requires.
        assertEquals(0, SlamSDK4WQ.INSTANCE.startRecord("combined").execute().body().get("code").getAsInt());
        await(WqSlamRecordCode.RECORDING);
        assertTrue(WqSlamStateManager.INSTANCE.isSlamRecording());
        assertTrue(WqSlamStateManager.INSTANCE.isSlamAccuracy());
        assertEquals(WqSlamRecordCode.RECORDING, WqSlamStateManager.INSTANCE.getRecordState());
    }
}
