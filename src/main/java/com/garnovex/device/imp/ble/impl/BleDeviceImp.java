/*
 * Wraps a BaseBleClient, created from the builder's values, as the device's stream and exposes it
 * through the Ble API. Each setter updates both the client and the builder. The client uses the
 * value for its next connection, and the builder feeds validateConnectParameters and
 * getDeviceInfo. getDeviceInfo refreshes and returns one reused BleDeviceInfo.
 */
package com.garnovex.device.imp.ble.impl;

import android.content.Context;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Ble;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.base.io.BaseAsyncIOStreamInitHelperDevice;
import com.garnovex.device.imp.ble.BleDeviceInfo;
import com.garnovex.device.imp.ble.base.BaseBleClient;

import java.util.UUID;

class BleDeviceImp extends BaseAsyncIOStreamInitHelperDevice implements Ble {

    BleDeviceBuilder mBuilder;
    private BleDeviceInfo mDeviceInfo ;
    public BleDeviceImp(Context context,BleDeviceBuilder builder) {
        mBuilder = builder;
        mDeviceInfo = new BleDeviceInfo();
        // The client copies the builder's values here. Later changes reach it only through the
        // setters below.
        mStream = new BaseBleClient(context,builder.mAddress,builder.mUuidServiceRead,builder.mUuidServiceWrite,builder.mUuidRead,builder.mUuidWrite);
        setStatusCallback();
        setReadWriteCallback();
        setListenEvent();
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setAddress(String address) {
        BaseBleClient client = (BaseBleClient) mStream;
        // Both copies are updated together, so validation and device info match what the next
        // connection will use.
        if(client != null){
            client.setAddress(address);
            mBuilder.mAddress = address;
        }
    }

    @Override
    public void setUuidRead(UUID uuidRead) {
        BaseBleClient client = (BaseBleClient) mStream;
        if(client != null){
            // UUID.toString gives the canonical form, which the client parses back with
            // UUID.fromString at discovery time.
            client.setUuidRead(uuidRead.toString());
            mBuilder.mUuidRead = uuidRead.toString();
        }
    }

    @Override
    public void setUuidServiceRead(UUID uuidServiceRead) {
        BaseBleClient client = (BaseBleClient) mStream;
        if(client != null){
            client.setUuidServiceRead(uuidServiceRead.toString());
            mBuilder.mUuidServiceRead = uuidServiceRead.toString();
        }
    }

    @Override
    public void setUuidServiceWrite(UUID uuidServiceWrite) {
        BaseBleClient client = (BaseBleClient) mStream;
        if(client != null){
            client.setUuidServiceWrite(uuidServiceWrite.toString());
            mBuilder.mUuidServiceWrite = uuidServiceWrite.toString();
        }
    }

    @Override
    public void setUuidWrite(UUID uuiWrite) {
        BaseBleClient client = (BaseBleClient) mStream;
        if(client != null){
            client.setUuidWrite(uuiWrite.toString());
            mBuilder.mUuidWrite = uuiWrite.toString();
        }
    }

    @Override
    public boolean validateConnectParameters() {
        // Only the builder's strings are checked, not the context.
        return mBuilder.validate();
    }

    @Override
    public BleDeviceInfo getDeviceInfo() {
        // The same object comes back from every call and is filled in place. Example: with
        // mAddress "X" and no server flag, deviceName becomes "BLE:(X)".
        if (mBuilder.mIsServer) {
            mDeviceInfo.deviceName = mBuilder.mServerName;
        } else {
            mDeviceInfo.deviceName = "BLE:(" + mBuilder.mAddress + ")";
        }
        mDeviceInfo.device = this;
        mDeviceInfo.address = mBuilder.mAddress;
        mDeviceInfo.uuidServiceRead = mBuilder.mUuidServiceRead;
        mDeviceInfo.uuidServiceWrite = mBuilder.mUuidServiceWrite;
        mDeviceInfo.uuidRead = mBuilder.mUuidRead;
        mDeviceInfo.uuidWrite = mBuilder.mUuidWrite;
        mDeviceInfo.deviceType = DeviceType.BLE;
        if (mStream instanceof BaseBleClient) {
            // aliasName comes from the live GATT device and is an empty string when not connected.
            mDeviceInfo.aliasName = ((BaseBleClient) mStream).getName();
        }
        return mDeviceInfo;
    }

    @Override
    public DeviceAPI getAPI() {
        // Returns itself, since this class implements Ble.
        return this;
    }
}
