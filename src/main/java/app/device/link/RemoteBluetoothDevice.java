/*
 * SPP Bluetooth link that only changes the reported connection type.
 */
package app.device.link;

import com.melvilor.device.command.ConnectionType;

public class RemoteBluetoothDevice extends SppBluetoothDevice {

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.REMOTE_BLUETOOTH;
    }
}
