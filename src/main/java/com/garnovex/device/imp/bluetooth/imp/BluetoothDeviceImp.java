/*
 * Adapts a Bluetooth client or server stream to the generic device API. The constructor picks the
 * stream from the builder's mIsServer flag, parses the UUID, and wires the status, read/write and
 * event callbacks through the init-helper base. Each setter forwards to the stream only when it is
 * the matching variant, and mirrors the value into the builder. getDeviceInfo reads those builder
 * fields to refresh a single reused BluetoothDeviceInfo.
 */
package com.garnovex.device.imp.bluetooth.imp;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Bluetooth;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.base.io.BaseAsyncIOStreamInitHelperDevice;
import com.garnovex.device.imp.bluetooth.BluetoothDeviceInfo;
import com.garnovex.device.imp.bluetooth.base.BaseBluetoothClient;
import com.garnovex.device.imp.bluetooth.base.BaseBluetoothServer;

import java.util.UUID;

class BluetoothDeviceImp
        extends BaseAsyncIOStreamInitHelperDevice
        implements Bluetooth {

    /**
     * Shared with the builder that created this device. The setters write back into it, so its
     * fields reflect the current settings.
     */
    BluetoothDeviceBuilder mBuilder;

    /**
     * One instance is returned by every getDeviceInfo call and is overwritten in place each time.
     */
    private BluetoothDeviceInfo mDeviceInfo;

    public BluetoothDeviceImp(BluetoothDeviceBuilder builder) {
        super();
        mBuilder = builder;
        mDeviceInfo = new BluetoothDeviceInfo();
        if (mBuilder.mIsServer) {
            // UUID.fromString throws here if mUuid is malformed, so a bad UUID fails at build
            // time.
            mStream = new BaseBluetoothServer(mBuilder.mServerName, UUID.fromString(mBuilder.mUuid));
        } else {
            mStream = new BaseBluetoothClient(mBuilder.mAddress, UUID.fromString(mBuilder.mUuid));
        }
        setStatusCallback();
        setReadWriteCallback();
        setListenEvent();
    }

    @Override
    public void setAddress(String address) {
        // Applies only to the client variant. The builder is updated too, so getDeviceInfo reports the new
        // address.
        BaseBluetoothClient bluetoothClient = mStream instanceof BaseBluetoothClient ? (BaseBluetoothClient) mStream : null;
        if (bluetoothClient != null) {
            bluetoothClient.setAddress(address);
            mBuilder.mAddress = address;
        }
    }

    @Override
    public void setName(String name) {
        // The name applies only to a server. A client's name comes from the remote device during
        // init.
        BaseBluetoothServer bluetoothServer = mStream instanceof BaseBluetoothServer ? (BaseBluetoothServer) mStream : null;
        if (bluetoothServer != null) {
            bluetoothServer.setServerName(name);
            mBuilder.mServerName = name;
        }
    }

    @Override
    public void setUUID(UUID uuid) {
        // The client and server are separate subclasses, so at most one branch runs. The builder's
        // UUID is updated only when one of them matches.
        if (mStream instanceof BaseBluetoothServer) {
            BaseBluetoothServer bluetoothServer = (BaseBluetoothServer) mStream;
            bluetoothServer.setUUID(uuid);
            mBuilder.mUuid = uuid.toString();
        }
        if (mStream instanceof BaseBluetoothClient) {
            BaseBluetoothClient bluetoothClient = (BaseBluetoothClient) mStream;
            bluetoothClient.setUUID(uuid);
            mBuilder.mUuid = uuid.toString();
        }
    }

    @Override
    public boolean validateConnectParameters() {
        // Delegates to the builder: a server always passes, and a client needs a non-empty
        // address.
        return mBuilder.validate();
    }

    @Override
    public BluetoothDeviceInfo getDeviceInfo() {
        // A server is labelled with its service name. A client with address A is labelled
        // "Bluetooth:(A)".
        if (mBuilder.mIsServer)
            mDeviceInfo.deviceName = mBuilder.mServerName;
        else
            mDeviceInfo.deviceName = "Bluetooth:(" + mBuilder.mAddress + ")";
        mDeviceInfo.device = this;
        mDeviceInfo.address = mBuilder.mAddress;
        mDeviceInfo.uuid = mBuilder.mUuid;
        mDeviceInfo.deviceType = DeviceType.Bluetooth;
        // aliasName comes from the remote device name read by InitThread, and stays null until an
        // init has resolved the device.
        if (mStream instanceof BaseBluetoothClient) {
            mDeviceInfo.aliasName = ((BaseBluetoothClient) mStream).getName();
        }
        return mDeviceInfo;
    }

    @Override
    public DeviceAPI getAPI() {
        return this;
    }
}
