/*
 * Runs two MockWebServer instances side by side: the first upgrades every request to a WebSocket
 * handled by Bridge, and the second routes each REST path through rest. Bridge parses each text
 * frame as a JSON object with op and topic. It registers /system_info subscribers and answers
 * /Odometry subscriptions with one fixed pose message. rest is synchronized and is the only method
 * that changes the recording state or the control points; after a recording change,
 * publishSystemInfo pushes a fresh snapshot to every registered socket, with the data object
 * nested as a JSON string inside msg. REST replies carry code 0 on success and the given code
 * otherwise, while the HTTP status stays at the MockResponse default.
 */
package slam;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the SLAM scanner module (a device this machine lacks), on 127.0.0.1: the ROS-bridge
 * WebSocket on port 9089 and the REST API on port 8000, the ports the SDK (SlamSDK4WQ,
 * WQHttpHelper) uses. It keeps the scanner's state in memory: recording (project name, status
 * code 2 ready / 4 recording), control points, rod height. Subscribers of /system_info get that
 * state on subscribing and after every change; /Odometry subscribers get the pose (origin).
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=slam.SlamScannerServer
 */
public class SlamScannerServer {
    public static final int WS_PORT = 9089;
    public static final int HTTP_PORT = 8000;

    private final MockWebServer ws = new MockWebServer();
    private final MockWebServer http = new MockWebServer();
    private final Set<WebSocket> systemInfoSubscribers = new CopyOnWriteArraySet<>();
    private final List<String> controlPoints = new ArrayList<>();
    private volatile int recordCode = 2;
    private volatile String projectName = "";
    private volatile double rodHeight = 0;

    public SlamScannerServer start() throws IOException {
        ws.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Bridge());
            }
        });
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return rest(request);
            }
        });
        ws.start(InetAddress.getByName("127.0.0.1"), WS_PORT);
        http.start(InetAddress.getByName("127.0.0.1"), HTTP_PORT);
        return this;
    }

    public void stop() throws IOException {
        for (WebSocket socket : systemInfoSubscribers) {
            socket.close(1000, "server stop");
        }
        ws.shutdown();
        http.shutdown();
    }

    public synchronized List<String> controlPoints() {
        return new ArrayList<>(controlPoints);
    }

    public double rodHeight() {
        return rodHeight;
    }

    private class Bridge extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String op = message.get("op").getAsString();
            String topic = message.get("topic").getAsString();
            if ("/system_info".equals(topic)) {
                if ("subscribe".equals(op)) {
                    systemInfoSubscribers.add(webSocket);
                    webSocket.send(systemInfo());
                } else if ("unsubscribe".equals(op)) {
                    systemInfoSubscribers.remove(webSocket);
                }
            } else if ("/Odometry".equals(topic) && "subscribe".equals(op)) {
                webSocket.send(odometry());
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            systemInfoSubscribers.remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            systemInfoSubscribers.remove(webSocket);
        }
    }

    private String systemInfo() {
        JsonObject status = new JsonObject();
        status.addProperty("code", recordCode);
        status.addProperty("name", recordCode == 4 ? "recording" : "ready");
        JsonObject record = new JsonObject();
        record.add("status", status);
        record.addProperty("project_name", projectName);
        JsonObject operation = new JsonObject();
        operation.add("record", record);
        JsonObject odom = new JsonObject();
        // The solution is usable only while recording (after initialisation).
        odom.addProperty("quality", recordCode == 4 ? 1.0 : -1.0);
        JsonObject cgs = new JsonObject();
        cgs.add("odom", odom);
        JsonObject application = new JsonObject();
        application.add("CGS", cgs);
        JsonObject info = new JsonObject();
        info.addProperty("SN", "STANDIN-SLAM");
        JsonObject data = new JsonObject();
        data.add("operation", operation);
        data.add("application", application);
        data.add("info", info);
        JsonObject msg = new JsonObject();
        msg.addProperty("data", data.toString());
        JsonObject publish = new JsonObject();
        publish.addProperty("op", "publish");
        publish.addProperty("topic", "/system_info");
        publish.add("msg", msg);
        return publish.toString();
    }

    private String odometry() {
        JsonObject position = new JsonObject();
        position.addProperty("x", 0);
        position.addProperty("y", 0);
        position.addProperty("z", 0);
        JsonObject orientation = new JsonObject();
        orientation.addProperty("w", 1);
        JsonObject pose2 = new JsonObject();
        pose2.add("position", position);
        pose2.add("orientation", orientation);
        JsonObject pose = new JsonObject();
        pose.add("pose", pose2);
        JsonObject msg = new JsonObject();
        msg.add("pose", pose);
        JsonObject publish = new JsonObject();
        publish.addProperty("op", "publish");
        publish.addProperty("topic", "/Odometry");
        publish.add("msg", msg);
        return publish.toString();
    }

    private void publishSystemInfo() {
        String info = systemInfo();
        for (WebSocket socket : systemInfoSubscribers) {
            socket.send(info);
        }
    }

    private MockResponse ok(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("msg", "ok");
        if (data != null) {
            body.add("data", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private MockResponse refuse(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private synchronized MockResponse rest(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().replaceFirst("^/+", "");
        switch (path) {
            case "api/v1/record/request_start": {
                if (recordCode == 4) {
                    return refuse(1, "already recording");
                }
                projectName = request.getRequestUrl().queryParameter("project_name");
                recordCode = 4;
                publishSystemInfo();
                return ok(null);
            }
            case "api/v1/record/request_stop": {
                if (recordCode != 4) {
                    return refuse(1, "not recording");
                }
                recordCode = 2;
                publishSystemInfo();
                return ok(null);
            }
            case "api/v1/project/get_onrecord_project": {
                JsonObject data = new JsonObject();
                data.addProperty("project_name", recordCode == 4 ? projectName : "");
                return ok(data);
            }
            case "api/v1/ctrl_point/insert": {
                controlPoints.add(request.getRequestUrl().queryParameter("id"));
                return ok(null);
            }
            case "api/v1/ctrl_point/delete": {
                return controlPoints.remove(request.getRequestUrl().queryParameter("id")) ? ok(null) : refuse(1, "no such point");
            }
            case "api/v1/ctrl_point/get_list": {
                JsonArray list = new JsonArray();
                for (String id : controlPoints) {
                    list.add(id);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok(data);
            }
            case "api/v1/settings/set_rtk_rod_height": {
                rodHeight = Double.parseDouble(request.getRequestUrl().queryParameter("rod_height"));
                return ok(null);
            }
            case "api/v1/settings/load_config":
            case "api/v1/product/format_sd_card":
                return ok(null);
            default:
                return refuse(404, "unknown " + path);
        }
    }

    public static void main(String[] args) throws Exception {
        new SlamScannerServer().start();
        System.out.println("SLAM scanner stand-in: ws://127.0.0.1:" + WS_PORT + "  http://127.0.0.1:" + HTTP_PORT);
        Thread.currentThread().join();
    }
}
