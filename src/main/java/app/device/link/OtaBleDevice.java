/*
 * Drives a firmware update over one GATT characteristic, picked by matching the notify UUID during
 * discovery. Each sender writes a command or chunk and records in pendingOperation which reply it
 * expects. The write callback then reports a written chunk, verify chunk or end command to
 * otaListener; after start and data-packet writes it issues a read instead. The read callback
 * parses the value according to pendingOperation, retries while the value is empty, and hands the
 * parsed info, chunk or status to the listener. A new send overwrites pendingOperation,
 * packetOffset and dataLength, so replies are matched against the latest send only.
 */
package app.device.link;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.ota.OtaCommandBuilder;
import com.melvilor.device.ota.OtaDeviceInfo;
import com.melvilor.device.ota.OtaListener;
import com.melvilor.device.ota.OtaResponseParser;

import java.util.UUID;

public class OtaBleDevice extends BleGattDevice {

    private OtaListener otaListener = null;
    /**
     * Offset of the latest data-packet request or chunk, passed back in the matching listener
     * callback.
     */
    private int packetOffset = 0;
    /**
     * Byte count of the latest firmware or verify chunk; sendDataPacket leaves it unchanged.
     */
    private int dataLength = 0;
    // 1: info read, 2: data read, 3: status read, 4: end written, 5: firmware chunk written, 6: verify chunk written
    private int pendingOperation = -1;

    public OtaBleDevice(Context context) {
        super(context);
    }

    @Override
    protected UUID getServiceUuid() {
        return UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID getControlUuid() {
        return UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected UUID getNotifyUuid() {
        return UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected boolean onCharacteristicFound(String serviceUuid, String characteristicUuid, BluetoothGattCharacteristic ch) {
        // The service UUID is ignored and only the first match is kept, so a later duplicate does
        // not replace it; the base class handler is not called here.
        if (characteristicUuid.equals(getNotifyUuid().toString())) {
            if (this.otaCharacteristic == null) {
                this.otaCharacteristic = ch;
            }
        }

        return false;
    }

    public void sendStartCommand() {
        try {
            // Any exception, such as a NullPointerException when discovery has not set
            // otaCharacteristic, is swallowed, and pendingOperation keeps its old value.
            this.otaCharacteristic.setValue(OtaCommandBuilder.buildStartCommand());
            this.bluetoothGatt.writeCharacteristic(this.otaCharacteristic);
            this.pendingOperation = 1;
        } catch (Exception ignored) {
        }
    }

    public void sendDataPacket(int nOffset, int nLength) {
        try {
            this.otaCharacteristic.setValue(OtaCommandBuilder.buildDataPacket(nOffset, nLength));
            this.bluetoothGatt.writeCharacteristic(this.otaCharacteristic);
            this.packetOffset = nOffset;
            this.pendingOperation = 2;
        } catch (Exception ignored) {
        }
    }

    public void readResponse() {
        try {
            // Unlike the other senders, this starts a read directly, so its reply reaches
            // onCharacteristicRead without going through a write callback.
            this.bluetoothGatt.readCharacteristic(this.otaCharacteristic);
            this.pendingOperation = 3;
        } catch (Exception ignored) {
        }
    }

    @Override
    protected boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        // Dispatches on the expected reply; any other state ignores the value but still returns
        // true.
        if (this.pendingOperation == 1) {
            this.pendingOperation = -1;

            OtaDeviceInfo deviceInfo = OtaResponseParser.parseInfo(value);
            if (this.otaListener != null) {
                this.otaListener.onInfoReceived(deviceInfo);
            }
        } else if (this.pendingOperation == 2) // 读取回馈
        {
            // An empty value means the reply is not ready, so the same read is issued again and
            // pendingOperation is kept; this repeats until data arrives.
            if (value == null || value.length == 0) {
                this.bluetoothGatt.readCharacteristic(this.otaCharacteristic);
                return false;
            }
            this.pendingOperation = -1;

            if (this.otaListener != null) {
                this.otaListener.onDataRead(this.packetOffset, OtaResponseParser.parseChunk(value));
            }
        } else if (this.pendingOperation == 3) {
            if (value == null || value.length == 0) {
                this.bluetoothGatt.readCharacteristic(this.otaCharacteristic);
                return false;
            }

            this.pendingOperation = -1;

            if (this.otaListener != null) {
                this.otaListener.onStatusReceived(OtaResponseParser.parseStatus(value));
            }
        }

        return true;
    }

    @Override
    protected boolean onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A failed write returns false and leaves pendingOperation untouched.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Reports packetOffset and dataLength as set from the nOffset argument and the chunk
            // length of the chunk senders.
            if (this.pendingOperation == 5) {
                if (this.otaListener != null) {
                    this.otaListener.onChunkWritten(this.packetOffset, this.dataLength);
                }
            } else if (this.pendingOperation == 6) {
                if (this.otaListener != null) {
                    this.otaListener.onVerifyChunkWritten(this.packetOffset, this.dataLength);
                }
            } else if (this.pendingOperation == 4) {
                if (this.otaListener != null) {
                    this.otaListener.onEndAcknowledged();
                }
            } else if (this.pendingOperation > 0) {
                this.bluetoothGatt.readCharacteristic(this.otaCharacteristic);
            }
            return true;
        }

        return false;
    }

    /**
     * Sends the raw chunk bytes as given, and returns true even when the write threw.
     */
    public boolean sendFirmwareChunk(int nOffset, byte[] chunk) {
        try {
            this.otaCharacteristic.setValue(chunk);
            this.bluetoothGatt.writeCharacteristic(this.otaCharacteristic);
            this.packetOffset = nOffset;
            this.dataLength = chunk.length;
            this.pendingOperation = 5;
        } catch (Exception ignored) {
        }

        return true;
    }

    public boolean sendEndCommand() {
        try {
            this.otaCharacteristic.setValue(OtaCommandBuilder.buildEndCommand());
            this.bluetoothGatt.writeCharacteristic(this.otaCharacteristic);
            this.pendingOperation = 4;
        } catch (Exception ignored) {
        }

        return true;
    }

    public boolean sendVerifyChunk(int nOffset, byte[] chunk) {
        try {
            this.otaCharacteristic.setValue(chunk);
            this.bluetoothGatt.writeCharacteristic(this.otaCharacteristic);
            this.packetOffset = nOffset;
            this.dataLength = chunk.length;
            this.pendingOperation = 6;
        } catch (Exception ignored) {
        }

        return true;
    }

    public void setOtaListener(OtaListener otaListener) {
        this.otaListener = otaListener;
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.BLUETOOTH_ALLY_NAV_BLE;
    }
}
