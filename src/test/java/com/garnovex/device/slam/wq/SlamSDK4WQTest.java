/*
 * Runs the SlamSDK4WQ singleton against a SlamScannerServer on 127.0.0.1. setUp starts the server,
 * points the SDK host at it and swaps in this class's listener. The listener pushes events onto a
 * blocking queue, and next() drains the queue until an event of the wanted type shows up. The
 * tests check the record state in SystemInfo events and the "code" field of REST replies. The SDK
 * is a singleton, so tearDown disconnects and clears listeners before it stops the server, keeping
 * tests from seeing each other's state.
 */
package com.garnovex.device.slam.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.garnovex.device.slam.wq.bean.GlobalOdom;
import com.garnovex.device.slam.wq.bean.Odometry;
import com.garnovex.device.slam.wq.bean.PointCloudFrame;
import com.garnovex.device.slam.wq.bean.SystemInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import slam.SlamScannerServer;

/**
 * The SLAM device SDK against the scanner stand-in on 127.0.0.1: WebSocket connection with the
 * automatic /system_info subscription, and REST calls whose effect comes back over the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class SlamSDK4WQTest {
    /**
     * A fresh server is started for each test, so control points and record state do not carry
     * over.
     */
    private SlamScannerServer scanner;
    /**
     * Filled from SDK callback threads and read by the test thread, which is why a thread-safe
     * blocking queue is used.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /**
     * Only connect, disconnect, connect errors, system info and odometry are queued; the other
     * callbacks drop their data.
     */
    private final SlamStateListenerWQ listener = new SlamStateListenerWQ() {
        @Override public void onConnected() { events.add("connected"); }
        @Override public void onDisconnected(int code, String reason) { events.add("disconnected"); }
        // The Throwable is queued so that next() can turn it into a test failure instead of
        // waiting out its timeout.
        @Override public void onConnectError(Throwable throwable) { events.add(throwable); }
        @Override public void onGetGlobalOdom(GlobalOdom globalOdom) { }
        @Override public void onGetSystemInfo(SystemInfo systemInfo) { events.add(systemInfo); }
        @Override public void onGetOdometry(Odometry odometry) { events.add(odometry); }
        @Override public void onGetCameraImage(CameraType cameraType, Bitmap image) { }
        @Override public void onGetRegisteredCloud(PointCloudFrame cloud) { }
        @Override public void onGetColoredCloud(PointCloudFrame cloud) { }
        @Override public void onGetDensityMap(Bitmap bitmap) { }
    };

    @Before
    public void setUp() throws Exception {
        scanner = new SlamScannerServer().start();
        SlamSDK4WQ.INSTANCE.setHost4WQDevice("127.0.0.1");
        // Listeners are cleared first so a listener left from an earlier test gets no events.
        SlamSDK4WQ.INSTANCE.clearListener();
        SlamSDK4WQ.INSTANCE.addListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        // The socket is closed before the server stops.
        SlamSDK4WQ.INSTANCE.disconnectSlamDevice();
        SlamSDK4WQ.INSTANCE.clearListener();
        scanner.stop();
    }

    /**
     * Polls in 200 ms steps until a 10 s deadline. Events of other types are thrown away, so an
     * Odometry that arrives while a SystemInfo is awaited is lost.
     */
    private <T> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object event = events.poll(200, TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) {
                return type.cast(event);
            }
            // A queued connect error fails the test at once.
            if (event instanceof Throwable) {
                throw new AssertionError("connect error", (Throwable) event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private int recordCode(SystemInfo info) {
        // Follows the parsed system_info message down to the record status code.
        return info.getMsg().toObject().getOperation().getRecord().getStatus().getCode();
    }

    @Test
    public void connectsRecordsAndReportsTheScannerState() throws Exception {
        SlamSDK4WQ.INSTANCE.connectSlamDevice();
        // "connected" is the only String the listener queues.
        assertEquals("connected", next(String.class));
        assertTrue(SlamSDK4WQ.INSTANCE.isConnect());
        // Subscribed on connect: the scanner is ready (2), not recording.
        assertEquals(2, recordCode(next(SystemInfo.class)));

        // execute() runs the REST call synchronously; a code of 0 in the body means the scanner
        // accepted it.
        Response<JsonObject> start = SlamSDK4WQ.INSTANCE.startRecord("site-a").execute();
        assertEquals(0, start.body().get("code").getAsInt());
        // The new record state comes back over the socket as the next SystemInfo, not in the REST
        // reply.
        SystemInfo recording = next(SystemInfo.class);
        // 4 is the recording state, and 2 is the ready state seen before.
        assertEquals(4, recordCode(recording));
        assertEquals("site-a", recording.getMsg().toObject().getOperation().getRecord().getProject_name());

        // A second start while recording is refused by the scanner.
        assertEquals(1, SlamSDK4WQ.INSTANCE.startRecord("site-b").execute().body().get("code").getAsInt());

        // Stopping returns 0 and brings the state back to ready (2).
        assertEquals(0, SlamSDK4WQ.INSTANCE.stopRecord().execute().body().get("code").getAsInt());
        assertEquals(2, recordCode(next(SystemInfo.class)));
    }

    @Test
    public void controlPointsAndRodHeightReachTheScanner() throws Exception {
        // This test never connects the socket, so these REST calls are shown to work without it.
        assertEquals(0, SlamSDK4WQ.INSTANCE.insertControlPoint("K1", 5).execute().body().get("code").getAsInt());
        assertEquals(0, SlamSDK4WQ.INSTANCE.insertControlPoint("K2", 5).execute().body().get("code").getAsInt());
        assertEquals(0, SlamSDK4WQ.INSTANCE.deleteControlPoint("K1").execute().body().get("code").getAsInt());
        // Deleting a name that was never inserted returns code 1.
        assertEquals(1, SlamSDK4WQ.INSTANCE.deleteControlPoint("K9").execute().body().get("code").getAsInt());
        JsonObject list = SlamSDK4WQ.INSTANCE.getControlPointList().execute().body();
        // With K1 deleted, K2 is the first entry in the list.
        assertEquals("K2", list.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsString());

        // The reply is not checked; the effect is read back from the server's own state.
        SlamSDK4WQ.INSTANCE.setRtkRodHeight(1.8).execute();
        assertEquals(1.8, scanner.rodHeight(), 0);
    }
}
