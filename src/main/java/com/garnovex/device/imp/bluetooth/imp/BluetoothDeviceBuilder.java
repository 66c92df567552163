/*
 * Collects Bluetooth connection settings for BluetoothDeviceImp, which reads these fields
 * directly. content copies the address, UUID string and server name from the content store. The
 * address and server name default to empty, and the UUID defaults to the SPP UUID. isServer
 * switches the built device to server mode and relaxes validation.
 */
package com.garnovex.device.imp.bluetooth.imp;

import android.text.TextUtils;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.constants.BluetoothConstants;

public class BluetoothDeviceBuilder extends DeviceBuilder {
    BaseDeviceContent mContent;

    String mAddress;

    String mUuid;

    String mServerName;

    /**
     * BluetoothDeviceImp checks this flag to decide between building a server stream and a client
     * stream.
     */
    boolean mIsServer = false;

    @Override
    public Device build() {
        return new BluetoothDeviceImp(this);
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;
        mAddress = mContent.get("bt_address", "");
        // Kept as text. BluetoothDeviceImp parses it with UUID.fromString, which throws
        // IllegalArgumentException on malformed text.
        mUuid = mContent.get("bt_uuid", BluetoothConstants.SPP_UUID.toString());
        mServerName = mContent.get("bt_server_name", "");
        return this;
    }

    public DeviceBuilder isServer() {
        mIsServer = true;
        return this;
    }

    @Override
    public boolean validate() {
        // A server listens under its name, so only a client needs an address.
        return mIsServer || !TextUtils.isEmpty(mAddress);
    }
}
