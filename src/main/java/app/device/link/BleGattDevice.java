/*
 * Connects to a Bluetooth LE receiver by address and turns the GATT callbacks into the base link's
 * listener and receiver calls. connect starts a GATT connection; once it is up, services are
 * discovered, every characteristic is offered to onCharacteristicFound, notifications are turned
 * on for the chosen notify characteristic, a WorkerThread is started and success is reported.
 * Bytes from sendBytes are queued on that worker, which holds each write until
 * onCharacteristicWrite calls written() or a second passes. The connected flag, the GATT handle
 * and the chosen characteristics are shared by the caller's thread, the Bluetooth callback thread
 * and the worker, and disconnect clears them all.
 */
package app.device.link;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.melvilor.device.command.ConnectionType;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Bluetooth LE link. After the services are found, each characteristic goes to
 * onCharacteristicFound; the base keeps, under getServiceUuid(), the control (write) and notify
 * characteristics named by getControlUuid()/getNotifyUuid(), or when those are null the first
 * writable and the first notifying one. Notifications go to receiverCallback; sendBytes writes the
 * control characteristic through workerThread, one write at a time.
 */
@SuppressLint("MissingPermission")
public class BleGattDevice extends BaseLinkDevice {
    /**
     * Descriptor that onServicesDiscovered writes with ENABLE_NOTIFICATION_VALUE; if the notify
     * characteristic lacks it, only the local setCharacteristicNotification switch is set.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    /**
     * Set by setDeviceInfo; connect reads address, and getDeviceInfo joins the two with "|".
     */
    protected String name = "";
    protected String address = "";
    protected BluetoothGatt bluetoothGatt;
    protected BluetoothGattCharacteristic otaCharacteristic;
    /**
     * Chosen by onCharacteristicFound, where the first match wins because each check requires the
     * field to still be null; disconnect resets them so a new connection chooses again.
     */
    protected BluetoothGattCharacteristic controlCharacteristic;
    protected BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Created on each successful service discovery; sendBytes returns false while it is null.
     */
    protected WorkerThread workerThread;
    /**
     * True only between a successful service discovery and a disconnect or loss;
     * onConnectionStateChange uses it to tell a lost link from a failed attempt.
     */
    private boolean connected = false;

    public BleGattDevice(Context context) {
        this.context = context;
    }

    /**
     * Subclasses return their service; with null, onCharacteristicFound takes nothing, so no
     * control characteristic is chosen and sendBytes returns false.
     */
    protected UUID getServiceUuid() {
        return null;
    }

    /**
     * With null, the first characteristic of the service with WRITE or WRITE_NO_RESPONSE is taken;
     * getNotifyUuid likewise falls back to the first with NOTIFY.
     */
    protected UUID getControlUuid() {
        return null;
    }

    protected UUID getNotifyUuid() {
        return null;
    }

    /**
     * @return true when the characteristic was taken as the control or notify one
     */
    protected boolean onCharacteristicFound(String serviceUuid, String characteristicUuid, BluetoothGattCharacteristic ch) {
        // Compared as UUID strings; onServicesDiscovered passes UUID.toString() values, so both
        // sides use the same lower-case form.
        UUID service = getServiceUuid();
        if (service == null || !service.toString().equals(serviceUuid)) {
            return false;
        }
        int properties = ch.getProperties();
        UUID control = getControlUuid();
        UUID notify = getNotifyUuid();
        boolean taken = false;
        // The control and notify checks are independent: with both UUIDs null, one characteristic
        // that can both write and notify becomes both the control and the notify characteristic in
        // one call.
        if (controlCharacteristic == null && (control != null ? control.toString().equals(characteristicUuid)
                : (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0)) {
            controlCharacteristic = ch;
            taken = true;
        }
        if (notifyCharacteristic == null && (notify != null ? notify.toString().equals(characteristicUuid)
                : (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)) {
            notifyCharacteristic = ch;
            taken = true;
        }
        return taken;
    }

    /**
     * Hooks for subclasses; gattCallback ignores the returned value.
     */
    protected boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        return true;
    }

    protected boolean onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        return true;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only discovery starts here; the link counts as connected, and success is reported,
            // once onServicesDiscovered finishes.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A disconnect after discovery is a lost link and goes to onDisconnected; one
                // before it means the attempt failed and goes to onConnectResult(false).
                boolean was = connected;
                connected = false;
                if (connectionListener != null) {
                    if (was) {
                        connectionListener.onDisconnected();
                    } else {
                        connectionListener.onConnectResult(false);
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery disconnects; the STATE_DISCONNECTED callback that follows reports
            // a failed attempt because connected is still false.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
            // Every characteristic of every service is offered; the base keeps only those under
            // getServiceUuid().
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                    onCharacteristicFound(service.getUuid().toString(), ch.getUuid().toString(), ch);
                }
            }
            // Notifications need both the local switch and the descriptor write; the receiver
            // sends them only once its descriptor is enabled.
            if (notifyCharacteristic != null) {
                gatt.setCharacteristicNotification(notifyCharacteristic, true);
                BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CCCD);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
            // Success is reported even when no control or notify characteristic was found;
            // sendBytes then returns false.
            connected = true;
            // A fresh worker per connection; disconnect interrupts the previous one.
            workerThread = new WorkerThread();
            workerThread.start();
            if (connectionListener != null) {
                connectionListener.onConnectResult(true);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value array is passed on as it is, with its full length as the byte count.
            byte[] value = characteristic.getValue();
            if (value != null && receiverCallback != null) {
                receiverCallback.onReceiverCallBack(value.length, value);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleGattDevice.this.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The worker waits for this call before it sends the next queued value, so each
            // callback releases exactly one write.
            BleGattDevice.this.onCharacteristicWrite(gatt, characteristic, status);
            if (workerThread != null) {
                workerThread.written();
            }
        }
    };

    @Override
    public void connect() {
        // Fails at once, without touching GATT, when there is no adapter or setDeviceInfo left an
        // address that does not pass the check.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            if (connectionListener != null) {
                connectionListener.onConnectResult(false);
            }
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect is false, so this is a direct attempt; its outcome arrives in gattCallback.
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
    }

    @Override
    public void disconnect() {
        // The flag and the worker are cleared before GATT is closed, so sendBytes refuses new
        // writes at once.
        connected = false;
        if (workerThread != null) {
            // The interrupt ends the worker's take or wait through InterruptedException, and any
            // values still queued are dropped with it.
            workerThread.interrupt();
            workerThread = null;
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            // bluetoothGatt is nulled after close, so a worker still running skips any item it
            // takes.
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        controlCharacteristic = null;
        notifyCharacteristic = null;
        otaCharacteristic = null;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.BLUETOOTH_BLE;
    }

    @Override
    public String getDeviceInfo() {
        // With a name "R1" this gives "R1|" followed by the address; with no name, "|" followed by
        // the address.
        return name + "|" + address;
    }

    /**
     * "name|address" or just the address.
     */
    @Override
    public boolean setDeviceInfo(String strInfo) {
        if (strInfo == null) {
            return false;
        }
        // split drops trailing empty strings, so "R1|" yields one part and "R1" becomes the
        // address, which then fails the check; with three or more parts only the first is used,
        // and in both cases the old name is kept.
        String[] parts = strInfo.split("\\|");
        if (parts.length == 2) {
            name = parts[0];
            address = parts[1];
        } else {
            address = parts[0];
        }
        // The fields are set before the check, so a rejected string still replaces the old
        // address.
        return BluetoothAdapter.checkBluetoothAddress(address);
    }

    @Override
    public boolean sendBytes(int length, byte[] buffer) {
        // Refused before discovery finishes, after disconnect, or when no writable characteristic
        // was chosen.
        if (!connected || workerThread == null || controlCharacteristic == null) {
            return false;
        }
        // The first length bytes are copied before queueing, so the caller may reuse buffer at
        // once; a length larger than buffer makes arraycopy throw.
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        // true means queued, not written; the outcome of the write is not reported back.
        workerThread.write(data, controlCharacteristic);
        return true;
    }

    /**
     * Writes queued values one at a time, waiting for each write's callback (at most 1 s).
     */
    protected class WorkerThread extends Thread {
        /**
         * Each item is {value, characteristic}; the queue is unbounded, so write never blocks.
         */
        private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
        private final Object lock = new Object();
        /**
         * Guarded by lock; true while a write waits for its callback.
         */
        private boolean pending = false;

        public void write(byte[] value, BluetoothGattCharacteristic characteristic) {
            queue.add(new Object[]{value, characteristic});
        }

        void written() {
            synchronized (lock) {
                pending = false;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            try {
                // take blocks until sendBytes queues an item, so the thread idles between sends.
                while (!isInterrupted()) {
                    Object[] item = queue.take();
                    // Read once per item; after disconnect nulls the field, the item is dropped
                    // instead of written.
                    BluetoothGatt gatt = bluetoothGatt;
                    if (gatt == null) {
                        continue;
                    }
                    BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic) item[1];
                    // setValue and writeCharacteristic run under lock, so written() cannot clear
                    // pending between the write and the wait below.
                    synchronized (lock) {
                        ch.setValue((byte[]) item[0]);
                        // If writeCharacteristic returns false, pending is false, the wait is
                        // skipped and the value is not retried.
                        pending = gatt.writeCharacteristic(ch);
                        // The wait ends on written() or after 1000 ms, checked in 100 ms steps, so
                        // a lost callback delays the next write by about one second.
                        long end = System.currentTimeMillis() + 1000;
                        while (pending && System.currentTimeMillis() < end) {
                            lock.wait(100);
                        }
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
