/*
 * Runs a loopback NTRIP caster in which one accept thread gives each socket its own thread. serve
 * reads the request header byte by byte, up to a blank line or 8 KiB, and sends SOURCE lines to
 * serveSource and GET lines to serveClient. All connection threads share the mounts map, the
 * per-mount client stream lists and the GGA list, so these use synchronized or copy-on-write
 * collections. A source's bytes reach clients through relay, which writes under each output
 * stream's lock and drops any stream whose write fails. A mount point that only a source brings
 * gets coordinates 0, 0 and leaves the table when that source disconnects. close stops the accept
 * loop and closes every socket accepted so far.
 */
package devicecore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in NTRIP caster (version 1), on 127.0.0.1, many connections at once.
 * Start: java stubs/servers/devicecore/NtripCaster.java [port] [user:password,...] [sourcePassword]
 * [mount:lat:lon,...] (defaults 2101, user:pass, source, RTCM32:23.1:113.3).
 * - "GET / ..." (or an unknown mount point) answers the source table (SOURCETABLE 200 OK, STR
 *   lines with latitude and longitude, ENDSOURCETABLE).
 * - "GET /mount" with "Authorization: Basic" of a known user answers "ICY 200 OK" and then relays
 *   every correction byte that the mount point's source sends; lines the client sends ($GPGGA) are
 *   kept. A wrong user or password answers "HTTP/1.0 401 Unauthorized".
 * - "SOURCE password /mount" from a base (e.g. the app's own NTRIP-source device) answers
 *   "ICY 200 OK" and its bytes go to every client of that mount point; a wrong password answers
 *   "ERROR - Bad Password". A source's mount point appears in the source table while it is on.
 */
public class NtripCaster {
    private final ServerSocket serverSocket;
    private final Map<String, String> users = new LinkedHashMap<>();
    private final String sourcePassword;
    private final Map<String, double[]> mounts = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<OutputStream>> clients = new ConcurrentHashMap<>();
    private final List<String> ggaLines = new CopyOnWriteArrayList<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    public NtripCaster(int port, String userList, String sourcePassword, String mountList) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        for (String up : userList.split(",")) {
            int i = up.indexOf(':');
            if (i > 0) users.put(up.substring(0, i), up.substring(i + 1));
        }
        this.sourcePassword = sourcePassword;
        for (String m : mountList.split(",")) {
            String[] fields = m.split(":");
            if (fields.length == 3) mounts.put(fields[0], new double[]{Double.parseDouble(fields[1]), Double.parseDouble(fields[2])});
        }
        Thread t = new Thread(this::acceptLoop, "caster-accept");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** GGA lines the clients sent, in order. */
    public List<String> getGgaLines() {
        return ggaLines;
    }

    /** Sends bytes to every client of a mount point, as a source would. */
    public void relay(String mount, byte[] data, int length) {
        List<OutputStream> list = clients.get(mount);
        if (list == null) return;
        for (OutputStream os : list) {
            try {
                synchronized (os) {
                    os.write(data, 0, length);
                    os.flush();
                }
            } catch (IOException e) {
                list.remove(os);
            }
        }
    }

    public void close() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                sockets.add(s);
                Thread t = new Thread(() -> serve(s), "caster-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            InputStream is = s.getInputStream();
            OutputStream os = s.getOutputStream();
            String header = readHeader(is);
            if (header == null) return;
            String[] lines = header.split("\r?\n");
            String[] first = lines[0].trim().split("\\s+");
            if (first[0].equalsIgnoreCase("SOURCE") && first.length >= 3) {
                serveSource(s, is, os, first[1], strip(first[2]));
            } else if (first[0].equalsIgnoreCase("GET") && first.length >= 2) {
                serveClient(s, is, os, strip(first[1]), lines);
            } else {
                write(os, "HTTP/1.0 400 Bad Request\r\n\r\n");
                s.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void serveSource(Socket s, InputStream is, OutputStream os, String password, String mount) throws IOException {
        if (!password.equals(sourcePassword)) {
            write(os, "ERROR - Bad Password\r\n");
            s.close();
            return;
        }
        write(os, "ICY 200 OK\r\n\r\n");
        boolean added = !mounts.containsKey(mount);
        if (added) mounts.put(mount, new double[]{0, 0});
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = is.read(buffer)) > 0) {
                relay(mount, buffer, n);
            }
        } finally {
            if (added) mounts.remove(mount);
            s.close();
        }
    }

    private void serveClient(Socket s, InputStream is, OutputStream os, String mount, String[] lines) throws IOException {
        if (mount.isEmpty() || !mounts.containsKey(mount)) {
            write(os, sourceTable());
            s.close();
            return;
        }
        if (!authorized(lines)) {
            write(os, "HTTP/1.0 401 Unauthorized\r\n\r\n");
            s.close();
            return;
        }
        List<OutputStream> list = clients.computeIfAbsent(mount, k -> new CopyOnWriteArrayList<>());
        // the client is listed and answered under its stream's lock, so relayed bytes follow the answer
        synchronized (os) {
            list.add(os);
            write(os, "ICY 200 OK\r\n\r\n");
        }
        StringBuilder line = new StringBuilder();
        int b;
        try {
            while ((b = is.read()) >= 0) {
                if (b == '\n' || b == '\r') {
                    if (line.length() > 0) ggaLines.add(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) b);
                }
            }
        } finally {
            list.remove(os);
            s.close();
        }
    }

    private boolean authorized(String[] lines) {
        for (String l : lines) {
            if (l.toLowerCase(Locale.ENGLISH).startsWith("authorization: basic ")) {
                String decoded;
                try {
                    decoded = new String(Base64.getDecoder().decode(l.substring(21).trim()), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return false;
                }
                int i = decoded.indexOf(':');
                return i > 0 && decoded.substring(i + 1).equals(users.get(decoded.substring(0, i)));
            }
        }
        return false;
    }

    String sourceTable() {
        StringBuilder body = new StringBuilder();
        List<Map.Entry<String, double[]>> entries;
        synchronized (mounts) {
            entries = new ArrayList<>(mounts.entrySet());
        }
        for (Map.Entry<String, double[]> e : entries) {
            body.append(String.format(Locale.ENGLISH, "STR;%s;%s;RTCM 3.2;1004(1),1005(10);2;GPS+GLO+BDS;StandIn;CHN;%.4f;%.4f;1;0;StandIn;none;B;N;9600;\r\n",
                    e.getKey(), e.getKey(), e.getValue()[0], e.getValue()[1]));
        }
        return "SOURCETABLE 200 OK\r\nServer: NTRIP StandIn/1.0\r\nContent-Type: text/plain\r\nContent-Length: "
                + body.length() + "\r\n\r\n" + body + "ENDSOURCETABLE\r\n";
    }

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static String readHeader(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int b;
        while ((b = is.read()) >= 0) {
            bos.write(b);
            byte[] header = bos.toByteArray();
            int n = header.length;
            if (n >= 4 && header[n - 4] == '\r' && header[n - 3] == '\n' && header[n - 2] == '\r' && header[n - 1] == '\n') break;
            if (n >= 2 && header[n - 2] == '\n' && header[n - 1] == '\n') break;
            if (n > 8192) break;
        }
        return bos.size() == 0 ? null : bos.toString("ISO-8859-1");
    }

    private static void write(OutputStream os, String text) throws IOException {
        os.write(text.getBytes(StandardCharsets.ISO_8859_1));
        os.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2101;
        String userList = args.length > 1 ? args[1] : "user:pass";
        String sourcePw = args.length > 2 ? args[2] : "source";
        String mountList = args.length > 3 ? args[3] : "RTCM32:23.1:113.3";
        NtripCaster caster = new NtripCaster(port, userList, sourcePw, mountList);
        System.out.println("stand-in NTRIP caster on 127.0.0.1:" + caster.getPort());
        Thread.currentThread().join();
    }
}
