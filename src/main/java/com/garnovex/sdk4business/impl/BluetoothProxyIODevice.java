/*
 * Adapts a Bluetooth socket to the async stream device base by wrapping it in a
 * BluetoothClientProxy and installing the status, read/write and listen callbacks in the
 * constructor. It acts as its own API and reports a fixed device name.
 */
package com.garnovex.sdk4business.impl;

import android.bluetooth.BluetoothSocket;

import com.garnovex.device.DeviceInfo;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.base.io.BaseAsyncIOStreamInitHelperDevice;

public class BluetoothProxyIODevice extends BaseAsyncIOStreamInitHelperDevice implements DeviceAPI {
    private DeviceInfo mDeviceInfo = new DeviceInfo();

    public BluetoothProxyIODevice(BluetoothSocket socket) {
        super();
        mStream = new BluetoothClientProxy(socket);
        setStatusCallback();
        setReadWriteCallback();
        setListenEvent();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        mDeviceInfo.deviceName = "Bluetooth:Proxy";
        return mDeviceInfo;
    }

    @Override
    public DeviceAPI getAPI() {
        return this;
    }
}
