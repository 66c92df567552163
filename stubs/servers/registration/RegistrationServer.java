/*
 * start launches one accept thread per server socket, and each accept thread starts a daemon
 * thread per connection. serve handles that connection line by line until the peer closes. On the
 * registration port, isActivation decodes the request's Base64 payload to choose between the two
 * refusal replies.
 */
package registration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-ins on 127.0.0.1 for the registration TCP server (port 2012 protocol) and the FTP upgrade
 * server. Both always refuse: every "#sic,,online.*" request is answered
 * "@SIC,,ONLINE.REGI,ERROR,refused" (an activation-code request: "AUTHORIZATION" with a refusal
 * tip), and the FTP server rejects every login, so no upgrade is offered. Start: java stubs/servers/registration/RegistrationServer.java [regPort] [ftpPort]
 * (default 2012 and 2121).
 */
public class RegistrationServer {
    private final ServerSocket registration;
    private final ServerSocket ftp;

    public RegistrationServer(int registrationPort, int ftpPort) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        registration = new ServerSocket(registrationPort, 8, local);
        ftp = new ServerSocket(ftpPort, 8, local);
    }

    public RegistrationServer start() {
        accept(registration, true);
        accept(ftp, false);
        return this;
    }

    public int registrationPort() {
        return registration.getLocalPort();
    }

    public int ftpPort() {
        return ftp.getLocalPort();
    }

    public void stop() throws IOException {
        registration.close();
        ftp.close();
    }

    public static void main(String[] args) throws IOException {
        RegistrationServer s = new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 2012,
                args.length > 1 ? Integer.parseInt(args[1]) : 2121).start();
        System.out.println("registration stand-in on 127.0.0.1:" + s.registrationPort() + ", FTP stand-in on 127.0.0.1:" + s.ftpPort());
    }

    private void accept(ServerSocket server, boolean isRegistration) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread c = new Thread(() -> serve(socket, isRegistration));
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket socket, boolean isRegistration) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
            OutputStream out = s.getOutputStream();
            if (!isRegistration) {
                write(out, "220 upgrade server\r\n");
            }
            String line;
            while ((line = in.readLine()) != null) {
                if (isRegistration) {
                    if (line.toLowerCase().startsWith("#sic,,online.")) {
                        // an activation-code request (field 11 "0098") is refused with a tip to show
                        write(out, isActivation(line) ? "@SIC,,ONLINE.REGI,AUTHORIZATION,|||activation refused|||\r\n"
                                : "@SIC,,ONLINE.REGI,ERROR,refused\r\n");
                    }
                } else if (line.toUpperCase().startsWith("USER")) {
                    write(out, "331 password required\r\n");
                } else if (line.toUpperCase().startsWith("QUIT")) {
                    write(out, "221 bye\r\n");
                    return;
                } else {
                    // PASS and every other command except USER and QUIT get 530 here, so no login
                    // can succeed, whereas a standard FTP server answers a valid PASS with 230.
                    write(out, "530 login incorrect\r\n");
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** The request's fields (Base64 between the last comma and '*', '|'-separated) name the activation code 0098. */
    private static boolean isActivation(String line) {
        int star = line.lastIndexOf('*');
        String body = line.substring(line.lastIndexOf(',') + 1, star < 0 ? line.length() : star);
        try {
            String[] fields = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8).split("\\|", -1);
            return fields.length > 10 && fields[10].equals("0098");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
