// Stand-in for the CMCC network-RTK SDK (com.cmcc.sy.hap, a vendor library no registry serves);
// OooO0O0 is the name the callers use for its static facade. The real SDK talks to the operator's
// cloud; this one does the same job against an NTRIP v1 caster, by default the stand-in caster on
// 127.0.0.1:2101 (system properties cmcc.host, cmcc.port): the source node is the mount point, the
// account is sent as Basic credentials, GGA lines go up and correction bytes come back.
// Status codes as the callers read them: 1000 started, 2000 logged in, 2001 data, 3007 refused,
// 3099 service not reachable. No account expiry is known here (getExpireDate gives "").
package com.cmcc.sy.hap.nav;

import android.util.Base64;

import com.cmcc.sy.hap.sdk.ICallback;
import com.cmcc.sy.hap.sdk.ServerPortEnum;
import com.cmcc.sy.hap.sdk.SourceNodeEnum;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class OooO0O0 {
    private static volatile int sStatus = 0;
    private static ICallback sCallback;
    private static String sUser;
    private static String sPassword = "";
    private static SourceNodeEnum sSourceNode = SourceNodeEnum.NODE4;
    private static ServerPortEnum sServerPort = ServerPortEnum.CMCC_PORT_A;
    private static Socket sSocket;
    private static Thread sWorker;

    public static int getRtcmStatus() {
        return sStatus;
    }

    public static String getSdkVersion() {
        return "stand-in 1.0";
    }

    public static String getExpireDate() {
        return "";
    }

    public static synchronized void setDeviceID(String id) {
        setAccount(id, "");
    }

    public static synchronized void setRtcmUserInfo(String user, String password) {
        setAccount(user, password);
    }

    public static synchronized void setTimeUserInfo(String user, String password, String id) {
        setAccount(user, password);
    }

    public static synchronized void setEtprUserInfo(String user, String password, String id) {
        setAccount(user, password);
    }

    public static synchronized void setSourceNode(SourceNodeEnum node) {
        sSourceNode = node;
    }

    public static synchronized void setServerPort(ServerPortEnum port) {
        sServerPort = port;
    }

    public static synchronized void startSdk(ICallback callback) {
        sCallback = callback;
        sStatus = 1000;
    }

    public static synchronized void stopSdk() {
        sCallback = null;
        sStatus = 0;
        closeSocket();
    }

    public static void sendGGA(String gga) {
        Socket socket = sSocket;
        if (socket == null || gga == null) {
            return;
        }
        try {
            OutputStream os = socket.getOutputStream();
            os.write((gga.endsWith("\r\n") ? gga : gga + "\r\n").getBytes(StandardCharsets.US_ASCII));
            os.flush();
        } catch (Exception e) {
            sStatus = 3099;
        }
    }

    /** A new account logs in again on the running SDK. */
    private static void setAccount(String user, String password) {
        sUser = user == null ? "" : user;
        sPassword = password == null ? "" : password;
        if (sCallback == null) {
            return;
        }
        closeSocket();
        sWorker = new Thread(OooO0O0::run, "cmcc-sdk");
        sWorker.start();
    }

    private static void closeSocket() {
        try {
            if (sSocket != null) sSocket.close();
        } catch (Exception ignored) {
        }
        sSocket = null;
        if (sWorker != null) {
            sWorker.interrupt();
            sWorker = null;
        }
    }

    private static void run() {
        ICallback callback = sCallback;
        String host = System.getProperty("cmcc.host", "127.0.0.1");
        int port = Integer.getInteger("cmcc.port", 2101);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 5000);
            sSocket = socket;
            String auth = Base64.encodeToString((sUser + ":" + sPassword).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            String request = "GET /" + sSourceNode.name() + " HTTP/1.0\r\nUser-Agent: NTRIP CMCC-SDK/" + sServerPort.name()
                    + "\r\nAuthorization: Basic " + auth + "\r\n\r\n";
            OutputStream os = socket.getOutputStream();
            os.write(request.getBytes(StandardCharsets.US_ASCII));
            os.flush();
            InputStream is = socket.getInputStream();
            byte[] buffer = new byte[4096];
            boolean login = false;
            int n;
            while ((n = is.read(buffer)) > 0 && callback == sCallback) {
                if (!login) {
                    String head = new String(buffer, 0, n, StandardCharsets.ISO_8859_1);
                    if (head.startsWith("ICY 200 OK")) {
                        login = true;
                        sStatus = 2000;
                        int body = head.indexOf("\r\n\r\n");
                        if (body < 0 || body + 4 >= n) {
                            continue;
                        }
                        buffer = Arrays.copyOfRange(buffer, body + 4, buffer.length);
                        n -= body + 4;
                    } else {
                        sStatus = 3007;
                        callback.rtcmConsumer(new byte[0], 0, 3007);
                        return;
                    }
                }
                sStatus = 2001;
                callback.rtcmConsumer(Arrays.copyOf(buffer, n), n, 2001);
                buffer = new byte[4096];
            }
        } catch (Exception e) {
            if (callback == sCallback && callback != null) {
                sStatus = 3099;
                callback.rtcmConsumer(new byte[0], 0, 3099);
            }
        } finally {
            sSocket = null;
        }
    }
}
