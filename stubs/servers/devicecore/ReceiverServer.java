/*
 * Two daemon threads drive the server: an accept loop that gives each TCP client its own readLoop
 * thread, and streamLoop, which every second builds one epoch and writes it to every connected
 * client. readLoop treats bytes as command text from a '#' up to the next line end. It counts
 * every other byte, apart from stray line ends, as differential data and stamps lastDiffTime.
 * handleLine answers #SIC GET and SET from the shared settings map, and epoch reads lastDiffTime
 * to switch to fixed output while data is under 5 seconds old. Writes to a socket are serialized
 * on the socket object, so replies and epoch lines do not interleave.
 */
package devicecore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a GNSS receiver reached over Wi-Fi (TCP), on 127.0.0.1.
 * Start: java stubs/servers/devicecore/ReceiverServer.java [port] [lat] [lon] [height]
 * (defaults 65432, the port the Wi-Fi screen uses, and 23.1 113.3 45.0).
 * It answers the app's "#SIC" lines the way the app expects (GET/SET replies as "@SIC", encryption
 * OFF, device info), keeps every SET value and gives it back on GET, swallows differential data
 * (RTCM) and streams once a second $GPGGA, $PSIC,PST, $PSIC,BSI and $PSIC,GSI lines for the position
 * given. The solution is single (10) until differential data arrives, then fixed (40) while it keeps
 * coming (age = seconds since the last bytes).
 */
public class ReceiverServer {
    private final ServerSocket serverSocket;
    private final double lat, lon, height;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile long lastDiffTime = 0;
    private volatile long diffBytes = 0;
    private volatile boolean running = true;

    public ReceiverServer(int port, double lat, double lon, double height) throws IOException {
        this.serverSocket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        this.lat = lat;
        this.lon = lon;
        this.height = height;
        settings.put("DEVICE.ENCRYPTION", "OFF");
        settings.put("DEVICE.INFO.SN", "SN0000001");
        settings.put("DEVICE.INFO", "SN|SN0000001|PID|PID00001|HID0000000000000000000001|x|StandIn|R1|x|1.0.0|1.0");
        settings.put("DEVICE.CUR_SYSMODE", "ROVER");
        settings.put("DEVICE.CUR_DATALINK", "WIFI");
        settings.put("GNSS.CUTANGLE", "10");
        Thread accept = new Thread(this::acceptLoop, "receiver-accept");
        accept.setDaemon(true);
        accept.start();
        Thread stream = new Thread(this::streamLoop, "receiver-stream");
        stream.setDaemon(true);
        stream.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Command lines received so far, without line ends. */
    public List<String> getReceivedLines() {
        return received;
    }

    public long getDifferentialBytes() {
        return diffBytes;
    }

    public void close() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread t = new Thread(() -> readLoop(socket), "receiver-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket socket) {
        StringBuilder line = new StringBuilder();
        try {
            InputStream is = socket.getInputStream();
            int b;
            boolean inText = false;
            while ((b = is.read()) >= 0) {
                if (!inText && b == '#') {
                    inText = true;
                }
                if (!inText && (b == '\r' || b == '\n')) {
                    continue;
                }
                if (!inText) {
                    // binary differential data (RTCM) between command lines
                    diffBytes++;
                    lastDiffTime = System.currentTimeMillis();
                    continue;
                }
                if (b == '\n' || b == '\r') {
                    if (line.length() > 0) {
                        handleLine(socket, line.toString());
                        line.setLength(0);
                    }
                    inText = false;
                } else {
                    line.append((char) b);
                }
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(socket);
        }
    }

    private void handleLine(Socket socket, String line) {
        received.add(line);
        String[] w = line.split(",", -1);
        if (w.length < 4 || !w[0].equalsIgnoreCase("#SIC")) {
            return;
        }
        String id = w[1];
        String verb = w[2].toUpperCase(Locale.ENGLISH);
        String key = w[3].toUpperCase(Locale.ENGLISH);
        String reply;
        if (verb.equals("SET")) {
            StringBuilder value = new StringBuilder();
            for (int i = 4; i < w.length; i++) {
                if (i > 4) value.append(',');
                value.append(w[i]);
            }
            settings.put(key, value.toString());
            reply = "@SIC," + id + ",SET," + key + "," + (value.length() > 0 ? value + "," : "") + "OK";
        } else if (verb.equals("GET")) {
            String value = settings.get(key);
            reply = value == null ? "@SIC," + id + ",GET," + key + ",ERROR," : "@SIC," + id + ",GET," + key + ",OK," + value;
        } else {
            return;
        }
        send(socket, sentence(reply));
    }

    private void streamLoop() {
        while (running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            String lines = epoch(new Date());
            for (Socket s : clients) {
                send(s, lines);
            }
        }
    }

    /** The lines of one epoch. */
    String epoch(Date now) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        SimpleDateFormat time = new SimpleDateFormat("HHmmss.SS", Locale.ENGLISH);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        double age = (System.currentTimeMillis() - lastDiffTime) / 1000.0;
        boolean fixed = lastDiffTime > 0 && age < 5;
        String t = time.format(now);
        String la = dm(Math.abs(lat), 2), lo = dm(Math.abs(lon), 3);
        String ns = lat < 0 ? "S" : "N", ew = lon < 0 ? "W" : "E";
        StringBuilder sb = new StringBuilder();
        sb.append(sentence(String.format(Locale.ENGLISH, "$GPGGA,%s,%s,%s,%s,%s,%d,12,0.8,%.4f,M,0.0000,M,%s,0001",
                t, la, ns, lo, ew, fixed ? 4 : 1, height, fixed ? String.format(Locale.ENGLISH, "%.1f", age) : "")));
        sb.append(sentence(String.format(Locale.ENGLISH, "$PSIC,PST,%s,%s,%s,%s,%s,%s,%d,12,1.20,0.75,0.94,0.0100,%s,%s,%s,%.4f,0.0000,%.2f,0001",
                day.format(now), t, la, ns, lo, ew, fixed ? 40 : 10,
                fixed ? "0.010" : "1.500", fixed ? "0.010" : "1.500", fixed ? "0.020" : "3.000", height, fixed ? age : 0.0)));
        sb.append(sentence(String.format(Locale.ENGLISH, "$PSIC,BSI,%s,%s,%s,%s,%s,%.4f,4,0,0001",
                t, dm(Math.abs(lat - 0.0005), 2), ns, dm(Math.abs(lon - 0.0005), 3), ew, height)));
        sb.append(sentence("$PSIC,GSI,1,1,4,G02,59,058,02,41,29,00,G05,53,360,02,37,31,00,C01,45,124,02,42,00,38,E03,77,216,00,00,00,00"));
        return sb.toString();
    }

    private static String dm(double deg, int digits) {
        int degrees = (int) deg;
        return String.format(Locale.ENGLISH, "%0" + digits + "d%011.8f", degrees, (deg - degrees) * 60.0);
    }

    static String sentence(String body) {
        int start = body.startsWith("$") || body.startsWith("@") ? 1 : 0;
        int checksum = 0;
        for (int i = start; i < body.length(); i++) {
            checksum ^= body.charAt(i);
        }
        return String.format(Locale.ENGLISH, "%s*%02X\r\n", body, checksum);
    }

    private static void send(Socket socket, String text) {
        try {
            OutputStream os = socket.getOutputStream();
            synchronized (socket) {
                os.write(text.getBytes(StandardCharsets.US_ASCII));
                os.flush();
            }
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 65432;
        double lat = args.length > 1 ? Double.parseDouble(args[1]) : 23.1;
        double lon = args.length > 2 ? Double.parseDouble(args[2]) : 113.3;
        double h = args.length > 3 ? Double.parseDouble(args[3]) : 45.0;
        ReceiverServer server = new ReceiverServer(port, lat, lon, h);
        System.out.println("stand-in receiver on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
