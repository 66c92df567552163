/*
 * Link with no transport. connect and disconnect only flip a flag and notify the listener, sends
 * always fail, and device info is empty and cannot be set.
 */
package app.device.link;

import com.melvilor.device.command.ConnectionType;

public class OfflineDevice extends BaseLinkDevice {

    private boolean connected = false;

    @Override
    public void connect() {
        // Connect always succeeds immediately and reports true to the listener synchronously.
        this.connected = true;
        if (this.connectionListener != null) {
            this.connectionListener.onConnectResult(true);
        }
    }

    @Override
    public void disconnect() {
        this.connected = false;
        if (this.connectionListener != null) {
            this.connectionListener.onDisconnected();
        }
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.OFFLINE;
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public String getDeviceInfo() {
        return "";
    }

    @Override
    public boolean sendBytes(int length, byte[] buffer) {
        return false;
    }

    @Override
    public boolean setDeviceInfo(String strInfo) {
        return false;
    }
}
