/*
 * Extends the BLE GATT base device with one extra characteristic. During discovery it keeps the
 * characteristic that matches a fixed service and characteristic UUID pair. sendWakeCommand writes
 * a single fixed byte to that characteristic through the base class worker thread. Disconnect
 * clears the stored characteristic, so a new discovery has to set it again.
 */
package app.device.link;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.melvilor.device.command.ConnectionType;

import java.util.UUID;

public class AllyNavBleDevice extends BleGattDevice {

    /**
     * Null until discovery finds the command characteristic, and reset to null by disconnect.
     */
    private BluetoothGattCharacteristic characteristic = null;

    public AllyNavBleDevice(Context context) {
        super(context);
    }

    @Override
    protected UUID getServiceUuid() {
        return UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected boolean onCharacteristicFound(String serviceUuid, String characteristicUuid, BluetoothGattCharacteristic ch) {
        // The base class is asked first; if it claims the characteristic, this method returns true
        // without checking its own UUID pair.
        if (super.onCharacteristicFound(serviceUuid, characteristicUuid, ch)) {
            return true;
        }

        if (serviceUuid.equals("0000ffe0-0000-1000-8000-00805f9b34fb")) {
            if (characteristicUuid.equals("0000ffe3-0000-1000-8000-00805f9b34fb")) { // 发送指令
                this.characteristic = ch;
            }
        }

        return false;
    }

    public boolean sendWakeCommand() {
        try {
            if (this.workerThread != null && !this.workerThread.isInterrupted()) {
                byte[] beginCommand = new byte[1];
                beginCommand[0] = (byte) 0x88;

                this.characteristic.setValue(beginCommand);
                this.workerThread.write(beginCommand, this.characteristic);
            }
        } catch (Exception ignored) {
            return true;
        }

        return true;
    }

    @Override
    public void disconnect() {
        super.disconnect();

        this.characteristic = null;
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.BLUETOOTH_ALLY_NAV_BLE;
    }
}
