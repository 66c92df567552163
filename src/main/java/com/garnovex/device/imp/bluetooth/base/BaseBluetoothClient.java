/*
 * Opens an outgoing RFCOMM connection to a remote Bluetooth device on a background thread and
 * exposes its streams through the async stream base. The remote end is given either as an address
 * plus UUID or as a ready BluetoothDevice. init starts InitThread, which resolves the device if
 * needed, requests bonding, connects, and stores the socket and both streams in fields shared with
 * the base classes. Success reports onInit to the status callback. An exception or a missing
 * stream closes the connection and reports onInitFailed.
 */
package com.garnovex.device.imp.bluetooth.base;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public class BaseBluetoothClient extends BaseBluetoothSocket {

    /**
     * Resolved lazily from mAddress by InitThread, and cleared by setAddress when the address
     * changes so that the next init resolves it again.
     */
    BluetoothDevice mDevice;

    String mName;

    String mAddress;

    UUID mUUID;

    protected Thread mInitThread;

    public BaseBluetoothClient(String address, UUID uuid) {
        mAddress = address;
        mUUID = uuid;
    }

    public BaseBluetoothClient(BluetoothDevice device) {
        mDevice = device;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    public UUID getUUID() {
        return mUUID;
    }

    @Override
    public void init() {
        super.init();
        // Before a new attempt starts, any previous init thread is interrupted and dropped.
        if (mInitThread != null) {
            mInitThread.interrupt();
            mInitThread = null;
        }
        mInitThread = new InitThread();
        mInitThread.start();
    }

    class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            String errstr = "";
            boolean isSuccessed = false;
            // The do-while(false) body runs exactly once.
            do {
                try {
                    if (mDevice == null) {
                        mDevice = mBluetoothAdapter.getRemoteDevice(mAddress);
                    }
                    mName = mDevice.getName();
                    // 蓝牙配对
                    mDevice.createBond();

                    mSocket = mDevice.createRfcommSocketToServiceRecord(mUUID);
                    if (mSocket != null) {
                        // An ongoing discovery scan slows an RFCOMM connect, so discovery is
                        // cancelled first.
                        mBluetoothAdapter.cancelDiscovery();
                        mSocket.connect();
                        if (mSocket.isConnected()) {
                            mInputStream = mSocket.getInputStream();
                            mOutputStream = mSocket.getOutputStream();
                            if (mInputStream != null && mOutputStream != null) {
                                isSuccessed = true;
                                if (mStatusCallback != null) {
                                    mStatusCallback.onInit();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    errstr = e.getLocalizedMessage();
                    e.printStackTrace();
                }
            } while (false);
            // errstr stays empty when no exception was thrown, for example when the socket
            // connected but a stream came back null.
            if (isSuccessed == false) {
                close();
                if (mStatusCallback != null) {
                    mStatusCallback.onInitFailed(errstr);
                }
            }
        }
    }

    public void setAddress(String address) {
        mAddress = address;
        // A cached device with a different address is discarded, so the next init looks up the new
        // one.
        if (mDevice != null && !mDevice.getAddress().equals(address)) {
            mDevice = null;
        }
    }

    public void setUUID(UUID uuid) {
        mUUID = uuid;
    }
}
