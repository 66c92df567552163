/*
 * SPP Bluetooth link that opens its RFCOMM socket with a fixed service record UUID and reports its
 * own connection type.
 */
package app.device.link;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.melvilor.device.command.ConnectionType;

import java.io.IOException;
import java.util.UUID;

public class ZhdBluetoothDevice extends SppBluetoothDevice {

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.BLUETOOTH_ZHD;
    }

    @Override
    protected BluetoothSocket createSocket(BluetoothDevice device) {
        BluetoothSocket socket;

        try {
            socket = device.createRfcommSocketToServiceRecord(UUID.fromString("0000110E-0000-1000-8000-00805F9B34FB"));
        }
        // 获得和设备指定RFCOMM UUID的BluetoothSocket
        catch (IOException ex) {
            // An IOException yields null, which is returned to the caller in place of a socket.
            socket = null;
        }

        return socket;
    }
}
