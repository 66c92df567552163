/*
 * Shared base for the Bluetooth client and server. It holds the default adapter and the connected
 * RFCOMM socket, and adds socket closing and connection checks to the async stream base.
 */
package com.garnovex.device.imp.bluetooth.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.garnovex.device.base.io.BaseAsyncIOStream;

public abstract class BaseBluetoothSocket extends BaseAsyncIOStream {
    protected BluetoothAdapter mBluetoothAdapter;

    protected BluetoothSocket mSocket;

    public BaseBluetoothSocket() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public synchronized void close() {
        super.close();
        // mSocket is nulled after closing, so repeated close calls skip it.
        if(mSocket != null) {
            try {
                mSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
    }

    @Override
    public boolean isOpen() {
        boolean result = super.isOpen();
        // Open requires the base stream to be open, a connected socket, and an enabled adapter.
        // Otherwise event -1 is posted before returning false.
        result = result && mSocket != null && mSocket.isConnected() && mBluetoothAdapter.isEnabled();
        if (!result) postEvent(-1);
        return result;
    }
}
