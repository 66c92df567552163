/*
 * Collects BLE connection settings from a BaseDeviceContent under fixed keys and builds a
 * BleDeviceImp from them. content must be called before build, because the Android context also
 * comes from the content. validate requires the address and all four UUID strings to be non-empty.
 */
package com.garnovex.device.imp.ble.impl;

import android.content.Context;
import android.text.TextUtils;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

public class BleDeviceBuilder extends DeviceBuilder {
    String mAddress;
    String mUuidServiceRead;
    String mUuidServiceWrite;
    String mUuidRead;
    String mUuidWrite;
    String mServerName;
    BaseDeviceContent mContent;
    Context context;
    boolean mIsServer = false;
    @Override
    public Device build() {
        return new BleDeviceImp(context, this);
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;
        // Absent keys default to an empty string, so validate reports false for any one that is
        // missing.
        mAddress = content.get("bt_address","");
        mUuidServiceRead = content.get("ble_uuid_service_read","");
        mUuidServiceWrite = content.get("ble_uuid_service_write","");

        mUuidRead = content.get("ble_uuid_read","");
        mUuidWrite = content.get("ble_uuid_write","");
        mServerName = content.get("bt_server_name","");
        // The context has no default and is null if absent. validate does not check it.
        context = content.get("context",null);
        return this;
    }

    /**
     * In the shown code, this flag only makes getDeviceInfo use mServerName as the device name.
     */
    public DeviceBuilder isServer() {
        mIsServer = true;
        return this;
    }

    @Override
    public boolean validate() {
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(mAddress) || TextUtils.isEmpty(mUuidServiceRead) ||
                TextUtils.isEmpty(mUuidServiceWrite)|| TextUtils.isEmpty(mUuidRead) || TextUtils.isEmpty(mUuidWrite)) {
            return false;
        }

        return true;
    }
}
