/*
 * Connects over TCP to a host and port and passes on what it reads. The connect thread opens the
 * socket with a 10-second timeout, reports the outcome, then reads 4096-byte chunks until the
 * stream ends or fails. The socket field is shared by that thread, disconnect and sendBytes, and
 * whichever clears it first closes the socket.
 */
package app.device.link;

import com.melvilor.device.command.ConnectionType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP link: connect opens a socket to host:port on its own thread and reads it there. Subclasses
 * hear of the socket through onSocketConnected / onSocketDisconnected and of the bytes through
 * onReceiverCallBack, which by default reports to the listener and hands the bytes on. The address
 * is "host:port" (setDeviceInfo, setConnectionConfig); a missing port takes getDefaultPort().
 */
public class DataLink extends BaseLinkDevice {
    /**
     * Set by setDeviceInfo; a port of 0 or less makes connect use getDefaultPort().
     */
    protected String host = "";
    protected int port = 0;
    protected Socket socket;
    private Thread readThread;

    protected int getDefaultPort() {
        return 0;
    }

    /** Whether this link may connect at all. */
    protected boolean isActive() {
        return true;
    }

    /** Link parameters of a subclass's protocol; none by default. */
    protected int getMode() {
        return 0;
    }

    protected int getFlags() {
        return 0;
    }

    protected int getOffset() {
        return 0;
    }

    public void setConnectionConfig(String config) {
        setDeviceInfo(config);
    }

    @Override
    public void connect() {
        // Ignored while inactive or already connected; no result is reported then.
        if (!isActive() || isConnected()) {
            return;
        }
        // Copied before the thread starts, so a later setDeviceInfo does not change this attempt.
        final String targetHost = host;
        final int targetPort = port > 0 ? port : getDefaultPort();
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(targetHost, targetPort), 10000);
                    // Published only after the connect succeeds, so isConnected stays false during
                    // the 10 s attempt.
                    socket = s;
                } catch (IOException e) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                    // On failure the socket field is left as it was, and a later connect can try
                    // again.
                    onSocketConnected(false);
                    return;
                }
                onSocketConnected(true);
                byte[] buffer = new byte[4096];
                try {
                    InputStream is = s.getInputStream();
                    int n;
                    // read returns -1 at end of stream and a 0 also ends the loop; the same buffer
                    // is reused, so a callback must consume the bytes before returning.
                    while ((n = is.read(buffer)) > 0) {
                        onReceiverCallBack(n, buffer);
                    }
                } catch (IOException ignored) {
                }
                // Only a thread whose socket is still current closes it and reports the loss;
                // after disconnect() nulled the field, nothing is reported.
                if (socket == s) {
                    socket = null;
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                    onSocketDisconnected();
                }
            }
        }, "DataLink");
        readThread.start();
    }

    protected void onSocketConnected(boolean success) {
        if (connectionListener != null) {
            connectionListener.onConnectResult(success);
        }
    }

    protected void onSocketDisconnected() {
        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
    }

    protected void onReceiverCallBack(int length, byte[] buffer) {
        if (receiverCallback != null) {
            receiverCallback.onReceiverCallBack(length, buffer);
        }
    }

    @Override
    public void disconnect() {
        // Clearing the field first lets the read thread see that its socket is no longer current,
        // so a requested disconnect is not reported as a loss.
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void close() {
        disconnect();
    }

    @Override
    public boolean isConnected() {
        Socket s = socket;
        // isConnected stays true on a socket that was once connected even after it is closed,
        // hence the isClosed check.
        return s != null && s.isConnected() && !s.isClosed();
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.NETWORK_TCP;
    }

    @Override
    public String getDeviceInfo() {
        return host + ":" + port;
    }

    @Override
    public boolean setDeviceInfo(String strInfo) {
        if (strInfo == null) {
            return false;
        }
        // Example: "host:9000" gives port 9000, "host" gives getDefaultPort(), and "host:x"
        // returns false with host already replaced and port unchanged.
        String[] parts = strInfo.split(":");
        host = parts[0];
        try {
            port = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : getDefaultPort();
        } catch (NumberFormatException e) {
            return false;
        }
        // An empty host fails, e.g. ":9000" sets port 9000 but returns false.
        return !host.isEmpty();
    }

    @Override
    public boolean sendBytes(int length, byte[] buffer) {
        Socket s = socket;
        if (s == null) {
            return false;
        }
        try {
            OutputStream os = s.getOutputStream();
            // Writes are serialized on this link so two callers' bytes do not interleave.
            synchronized (this) {
                os.write(buffer, 0, length);
                os.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
