package com.garnovex.sdk4business.impl;

import android.bluetooth.BluetoothSocket;

import com.garnovex.device.imp.bluetooth.base.BaseBluetoothSocket;

/**
 * Stream over a Bluetooth socket that the host app has already connected: init takes the socket's
 * streams instead of pairing and connecting (compare BaseBluetoothClient).
 */
public class BluetoothClientProxy extends BaseBluetoothSocket {

    public BluetoothClientProxy(BluetoothSocket socket) {
        mSocket = socket;
    }

    @Override
    public void init() {
        super.init();
        String errstr = "";
        try {
            if (mSocket != null && mSocket.isConnected()) {
                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();
            }
        } catch (Exception e) {
            errstr = e.getLocalizedMessage();
            e.printStackTrace();
        }
        if (mInputStream != null && mOutputStream != null) {
            if (mStatusCallback != null) {
                mStatusCallback.onInit();
            }
        } else {
            if (mStatusCallback != null) {
                mStatusCallback.onInitFailed(errstr);
            }
        }
    }
}
