/*
 * Serial link on a fixed port and baud rate that enables a hardware control file before opening
 * and disables it after closing. connect runs initialize on a new thread while holding syncLock,
 * so overlapping connects initialize one after another. An exception there is reported as a failed
 * connection. Once the port is open, initialize sends a fixed list of receiver configuration
 * commands with a 500 ms pause before each one.
 */
package app.device.link;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import com.melvilor.device.command.ConnectionType;

public class YaoYouComDevice extends SerialLinkDevice {

    public YaoYouComDevice(){
        devicePath = "/dev/ttyS1";
        baudRate = 115200;
    }

    private Object syncLock = new Object();

    // Writes 1 or 0 to /sys/class/gnss_rtk/ioctr_en
    private static void setIoctrEnabled(boolean enable) {
        File file = new File("/sys/class/gnss_rtk/ioctr_en");
        try {
            // An IOException is only printed, so a missing control file does not stop the connect.
            OutputStream outputStream = new FileOutputStream(file);
            outputStream.write((enable ? "1" : "0").getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect() {
        // An empty devicePath returns silently, with no listener callback.
        if (devicePath.isEmpty())
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (syncLock) {
                    try {
                        initialize();
                    } catch (Exception e) {
                        if (connectionListener != null) {
                            connectionListener.onConnectResult(false);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void disconnect() {
        super.disconnect();

        setIoctrEnabled(false);
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.COM_YAO_YOU;
    }

    @Override
    protected void initialize() {
        setIoctrEnabled(true);

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.initialize();

        // Commands go out only if the base initialization left the port open. A full run takes 3.5
        // s: 500 ms before opening plus six 500 ms pauses.
        if (isConnected()) {
            ArrayList<String> seramSendCMDs = new ArrayList<>();

            seramSendCMDs.add("Config com1 115200\r\n");

            seramSendCMDs.add("GPGGA com1 1\r\n");
            seramSendCMDs.add("GPGSV com1 5\r\n");

            seramSendCMDs.add("GPGSA com1 1\r\n");
            seramSendCMDs.add("GPGST com1 1\r\n");
            seramSendCMDs.add("GPZDA com1 1\r\n");

            for (int n = 0; n < seramSendCMDs.size(); n++) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                sendCommand(seramSendCMDs.get(n));
            }
        }
    }

    @Override
    public boolean setDeviceInfo(String strInfo) {
        return true;
    }

}
