/*
 * Drives a serial-port link through SerialPort and reports to the base listener. connect runs
 * initialize on a new thread; when the port comes up, success is reported and a read thread hands
 * 4096-byte chunks to receiverCallback until reading ends, then reports the loss. disconnect and
 * the read thread both clear serialPort, and whichever clears it first is the one that calls b()
 * on the port.
 */
package app.device.link;

import com.melvilor.device.command.ConnectionType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android_serialport_api.SerialPort;

/**
 * Serial-port link: initialize opens devicePath at baudRate (after the power-up delay) and starts
 * reading it; the address is "path:baud".
 */
public class SerialLinkDevice extends BaseLinkDevice {
    protected String devicePath = "";
    /**
     * Kept when setDeviceInfo gets no baud part.
     */
    protected int baudRate = 115200;
    private SerialPort serialPort;
    private Thread readThread;

    /**
     * Milliseconds slept before opening and after disconnecting; 0 or less skips the sleep.
     */
    protected int getPowerUpDelay() {
        return 0;
    }

    protected int getPowerDownDelay() {
        return 0;
    }

    /**
     * Opens the port; the result goes to the listener.
     */
    protected void initialize() {
        // Blocks the calling thread, which connect makes a separate one.
        sleep(getPowerUpDelay());
        SerialPort port = new SerialPort(devicePath, baudRate);
        // A false result reports failure and leaves serialPort null.
        if (!port.a()) {
            if (connectionListener != null) {
                connectionListener.onConnectResult(false);
            }
            return;
        }
        serialPort = port;
        final InputStream is = port.c();
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    int n;
                    // A read of 0 or -1 ends the loop, as does an IOException; the buffer is
                    // reused for each chunk.
                    while ((n = is.read(buffer)) > 0) {
                        if (receiverCallback != null) {
                            receiverCallback.onReceiverCallBack(n, buffer);
                        }
                    }
                } catch (IOException ignored) {
                }
                // Skipped after disconnect, which has already cleared the field, so a requested
                // disconnect is not reported as a loss.
                if (serialPort == port) {
                    serialPort = null;
                    port.b();
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                }
            }
        }, "SerialLink");
        // The result goes out before reading starts, so a port that ends at once is reported
        // connected and then lost, in that order.
        if (connectionListener != null) {
            connectionListener.onConnectResult(true);
        }
        readThread.start();
    }

    @Override
    public void connect() {
        // Without a path nothing is started and nothing is reported.
        if (devicePath.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        }, "SerialLinkOpen").start();
    }

    @Override
    public void disconnect() {
        SerialPort port = serialPort;
        // Cleared before b() is called, so the read thread sees the port is no longer current when
        // its reading ends.
        serialPort = null;
        if (port != null) {
            port.b();
            // The power-down delay is slept on the caller's thread.
            sleep(getPowerDownDelay());
        }
    }

    @Override
    public boolean isConnected() {
        return serialPort != null;
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.USB;
    }

    @Override
    public String getDeviceInfo() {
        return devicePath + ":" + baudRate;
    }

    @Override
    public boolean setDeviceInfo(String strInfo) {
        // Null or empty keeps the current settings and only tells whether a path is set.
        if (strInfo == null || strInfo.isEmpty()) {
            return !devicePath.isEmpty();
        }
        // Example: "/dev/ttyS1:9600" sets both, "/dev/ttyS1" keeps the previous baud rate, and a
        // baud part that is not a number returns false after the path has already changed.
        String[] parts = strInfo.split(":");
        devicePath = parts[0];
        if (parts.length > 1) {
            try {
                baudRate = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean sendBytes(int length, byte[] buffer) {
        SerialPort port = serialPort;
        if (port == null) {
            return false;
        }
        try {
            OutputStream os = port.d();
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

    private static void sleep(int millis) {
        if (millis <= 0) {
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }
}
