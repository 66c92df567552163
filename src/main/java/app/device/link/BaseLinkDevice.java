package app.device.link;

import com.melvilor.device.command.ConnectionType;

import java.nio.charset.StandardCharsets;

/**
 * A link to a receiver: the connection result and loss go to connectionListener, received bytes to
 * receiverCallback. setDeviceInfo takes the link's address in the form its subclass reads.
 */
public abstract class BaseLinkDevice {
    protected ConnectionListener connectionListener;
    protected ReceiverCallback receiverCallback;

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract ConnectionType getDeviceType();

    public abstract String getDeviceInfo();

    public abstract boolean setDeviceInfo(String strInfo);

    public abstract boolean sendBytes(int length, byte[] buffer);

    public boolean sendCommand(String command) {
        byte[] bytes = command.getBytes(StandardCharsets.US_ASCII);
        return sendBytes(bytes.length, bytes);
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setReceiverCallback(ReceiverCallback callback) {
        this.receiverCallback = callback;
    }
}
