package app.device.link;

import android.content.Context;

import app.instrument.config.ConnectionMode;

/**
 * Link to the receiver built into a total-station pad. The pad's vendor library makes the
 * connection; this class powers the receiver, checks that it is there, and then reads and writes
 * it over Bluetooth serial like SppBluetoothDevice, at the address the subclass handed on.
 */
public abstract class BluetoothLinkDevice extends SppBluetoothDevice {
    protected final Context context;

    public BluetoothLinkDevice(Context context) {
        this.context = context;
    }

    public abstract void powerOn();

    public abstract boolean isAvailable();

    protected abstract ConnectionMode getConnectionType();

    @Override
    public void connect() {
        if (!isAvailable()) {
            if (connectionListener != null) {
                connectionListener.onConnectResult(false);
            }
            return;
        }
        powerOn();
        super.connect();
    }
}
