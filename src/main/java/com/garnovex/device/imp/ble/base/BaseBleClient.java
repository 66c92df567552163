/*
 * Connects to one BLE peripheral by address over GATT and exposes it as an asynchronous byte
 * stream. init starts the connection, and the GATT callbacks drive the rest: connected, then
 * service discovery, then lookup of the write and notify characteristics and a write to the notify
 * descriptor. A successful descriptor write posts a delayed runnable on the main looper, which
 * sets isConnect and calls onInit. Notifications and reads pass through readData to
 * mReadWriteCallback. sendData splits outgoing bytes into 240-byte blocks, queued on a
 * single-thread executor, and each block gets up to 15 write attempts. close clears the connected
 * flag, cancels the pending runnable, stops the executor and disconnects the GATT.
 */
package com.garnovex.device.imp.ble.base;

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
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garnovex.device.base.io.BaseAsyncIOStream;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseBleClient extends BaseAsyncIOStream {
    private static final String TAG = "BaseBleClient";
    /**
     * Example: 500 bytes give (500+239)/240 = 3 blocks of 240, 240 and 20 bytes.
     */
    private static final int SEND_BLOCK_SIZE = 240;
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private final Context context;
    /**
     * A main-looper handler used only to delay the connect-complete notification. clearData and
     * close remove its callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String address;
    private String uuidServiceRead;
    private String uuidServiceWrite;
    private String uuidRead;
    private String uuidWrite;
    private BluetoothGatt gattDevice = null;
    private BluetoothGattCharacteristic notifyCharacteristic = null;
    private BluetoothGattCharacteristic writeCharacteristic = null;
    /**
     * Set only by notifyConnectComplete and cleared by close. It gates sendData and the retry
     * loop, and isOpen reports it.
     */
    private boolean isConnect = false;
    /**
     * A single thread keeps blocks in submission order. sendData replaces it when close has shut
     * it down.
     */
    private ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    /**
     * Posted from onDescriptorWrite. Keeping one instance lets close remove exactly this callback
     * by reference.
     */
    private final Runnable runnable = ()->{
        notifyConnectComplete();
    };
    public BaseBleClient(Context context, String address, String uuidServiceRead, String uuidServiceWrite, String uuidRead, String uuidWrite) {
        this.context = context;
        this.address = address;
        this.uuidServiceRead = uuidServiceRead;
        this.uuidServiceWrite = uuidServiceWrite;
        this.uuidRead = uuidRead;
        this.uuidWrite = uuidWrite;
    }

    /**
     * Removes every pending handler callback, including a delayed connect-complete, and drops the
     * characteristic and GATT references. It does not disconnect or close the GATT itself.
     */
    private void clearData() {
        handler.removeCallbacksAndMessages(null);
        notifyCharacteristic = null;
        writeCharacteristic = null;
        gattDevice = null;

    }

    /**
     * Runs on the send executor's thread. A block counts as sent once writeCharacteristic returns
     * true, not when onCharacteristicWrite reports. The loop stops on that, when isConnect turns
     * false, or after 15 attempts.
     */
    @SuppressLint("MissingPermission")
    private void sendWithRetry(byte[] data) {
        boolean writeFailed = true;
        int index = 0;
        final int maxRetryCount = 15;
        while (isConnect && writeFailed && index < maxRetryCount) {
            if (writeCharacteristic == null) {
                Log.w(TAG, "sendData: writeCharacteristic is null");
                return;
            }
            if (index > 0) {
                Log.i(TAG, "尝试重发");
            }
            if (writeCharacteristic != null) {
                writeCharacteristic.setValue(data);
            }
            // If gattDevice is null, writeFailed stays true, and the loop keeps going until the
            // count or the flag stops it.
            if (gattDevice != null) {
                writeFailed = !gattDevice.writeCharacteristic(writeCharacteristic);
            }
            index++;
            // The 30 ms pause follows every attempt, including a successful one, so consecutive
            // blocks are at least 30 ms apart. An interrupt such as the one from shutdownNow is
            // only printed. The loop still ends because close clears isConnect first.
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Reaching here with writeFailed set means every attempt failed or the connection dropped.
        // This is only logged; the caller is not told.
        if (writeFailed) {
            Log.w(TAG, "发送失败: " + new String(data));
        }
    }

    @SuppressLint("MissingPermission")
    private void connectDevice() {
        // clearData runs before connectGatt so references left from an earlier connection are not
        // used. autoConnect is false, so this is a direct connection attempt.
        BluetoothDevice btDevice = bluetoothAdapter.getRemoteDevice(this.address);
        clearData();

        gattDevice = btDevice.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                // Characteristics are only resolved after discovery, in onServicesDiscovered.
                if (newState == BluetoothProfile.STATE_CONNECTED && gatt != null) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || newState == 133) {
                    close();
                    clearData();
                    postEvent(-1);
                }
            }

            public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
                super.onServicesDiscovered(gatt, status);
                if (gatt == null) {
                    return;
                }
                // The UUID strings are parsed here, at discovery time, so setter changes made
                // before a connection take effect. UUID.fromString throws IllegalArgumentException
                // on a malformed string.
                BluetoothGattService targetServerRead = gatt.getService(UUID.fromString(uuidServiceRead));
                BluetoothGattService targetServerWrite = gatt.getService(UUID.fromString(uuidServiceWrite));
                Log.d(TAG, "onServicesDiscovered: targetServerRead=" + targetServerRead);
                Log.d(TAG, "onServicesDiscovered: targetServerWrite=" + targetServerWrite);

                // If the write service or characteristic is missing, writeCharacteristic stays
                // null and sendData drops all data.
                if (targetServerWrite != null) {
                    writeCharacteristic = targetServerWrite.getCharacteristic(UUID.fromString(uuidWrite));
                }

                // If the read service is missing, no descriptor is written. Nothing in this code
                // then reaches onDescriptorWrite, so isConnect stays false.
                if (targetServerRead != null) {
                    notifyCharacteristic = targetServerRead.getCharacteristic(UUID.fromString(uuidRead));
                    if (gattDevice != null && notifyCharacteristic != null) {
                        gattDevice.setCharacteristicNotification(notifyCharacteristic, true);
                    }

                    // A missing notify characteristic or descriptor closes the stream and reports
                    // onInitFailed instead of completing the connection.
                    BluetoothGattDescriptor bluetoothGattDescriptor = notifyCharacteristic == null ? null : notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    if (bluetoothGattDescriptor == null) {
                        Log.w(TAG, "onServicesDiscovered: read characteristic or its descriptor is missing");
                        close();
                        if (mStatusCallback != null) {
                            mStatusCallback.onInitFailed("read characteristic or its descriptor is missing");
                        }
                        return;
                    }
                    // The completion of this write arrives in onDescriptorWrite, which is what
                    // finishes the connection.
                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                    if (gattDevice != null) {

                        gattDevice.writeDescriptor(bluetoothGattDescriptor);
                    }
                }

            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                // Connected is reported one second after a successful descriptor write, on the
                // main thread. A failed status posts nothing, so the stream stays not open.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    handler.postDelayed(runnable, 1000);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                // Read results and change notifications both feed the same readData path.
                readData(characteristic.getValue());
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                readData(characteristic.getValue());
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                // A failure is only logged. sendWithRetry has already judged the block by the
                // return value of writeCharacteristic.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    Log.w(TAG, "发送失败");
                }
            }

        });
    }

    @SuppressLint("MissingPermission")
    private void executeSendData(byte[] data) {
        // Each block is a separate task. The single thread sends them in the order they were
        // queued.
        sendExecutor.execute(() -> {
            sendWithRetry(data);
        });
    }

    private void notifyConnectComplete() {

        // Runs on the main looper through the handler. From here on, sendData accepts data and
        // isOpen returns true.
        isConnect = true;
        if (mStatusCallback != null) {
            mStatusCallback.onInit();
        }
    }

    private void readData(byte[] value) {
        // Null values are ignored rather than passed to the callback.
        if (value == null) {
            return;
        }
        mReadWriteCallback.read(value);
    }


    private void splitAndSendData(byte[] data) {
        // Ceiling division, so an empty array gives 0 blocks and nothing is sent.
        int totalBlocks = (data.length + SEND_BLOCK_SIZE - 1) / SEND_BLOCK_SIZE;
        Log.d(TAG, "splitAndSendData: count=" + totalBlocks);
        for (int i = 0; i < totalBlocks; i++) {
            int start = i * SEND_BLOCK_SIZE;
            int end = Math.min(start + SEND_BLOCK_SIZE, data.length);
            executeSendData(Arrays.copyOfRange(data, start, end));
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void close() {
        super.close();
        // isConnect is cleared before shutdownNow so a running retry loop exits. Queued blocks
        // that have not started are dropped. gattDevice is not nulled here; clearData does that.
        isConnect = false;
        handler.removeCallbacks(runnable);
        sendExecutor.shutdownNow();
        if (gattDevice != null) {
            gattDevice.disconnect();
            gattDevice.close();
        }
    }

    public String getAddress() {
        return address;
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        // Returns an empty string when there is no GATT, either before connecting or after
        // clearData.
        if (this.gattDevice != null) {
            if (this.gattDevice.getDevice() != null) {
                return this.gattDevice.getDevice().getName();
            }
        }
        return "";
    }

    public String getUuidRead() {
        return uuidRead;
    }

    public String getUuidServiceRead() {
        return uuidServiceRead;
    }

    public String getUuidServiceWrite() {
        return uuidServiceWrite;
    }

    public String getUuidWrite() {
        return uuidWrite;
    }

    @Override
    public void init() {
        super.init();
        // Interrupts mReadThread if it is set. Incoming data here arrives through GATT callbacks
        // instead.
        if (mReadThread != null) {
            mReadThread.interrupt();
        }
        connectDevice();
    }

    @Override
    public boolean isOpen() {
        return isConnect;
    }


    @Override
    public void sendData(byte[] data) {
        // The checks run in this order: write characteristic, null data, then connection. Any
        // failure returns silently apart from a log line.
        if (writeCharacteristic == null) {
            Log.w(TAG, "sendData: writeCharacteristic is null");
            return;
        }
        if (data == null) {
            return;
        }

        if (!isConnect) {
            Log.w(TAG, "ble device is not connect");
            return;
        }
        // Recreated after a close, because close shuts the executor down and a later connection
        // must still be able to send.
        if (sendExecutor.isShutdown()) {
            sendExecutor = Executors.newSingleThreadExecutor();
        }
        splitAndSendData(data);
    }

    /**
     * The setters only change the stored strings. They take effect at the next connectDevice or
     * service discovery.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setUuidRead(String uuidRead) {
        this.uuidRead = uuidRead;
    }

    public void setUuidServiceRead(String uuidServiceRead) {
        this.uuidServiceRead = uuidServiceRead;
    }

    public void setUuidServiceWrite(String uuidServiceWrite) {
        this.uuidServiceWrite = uuidServiceWrite;
    }

    public void setUuidWrite(String uuidWrite) {
        this.uuidWrite = uuidWrite;
    }
}
