/*
 * Wraps a BluetoothDeviceBuilder. content reads the address under bt_address and passes the same
 * content to the inner builder. validate needs a non-empty address and the inner builder's own
 * validation to pass.
 */
package com.garnovex.device.imp.gnss.imp;

import android.text.TextUtils;

import com.garnovex.device.imp.bluetooth.imp.BluetoothDeviceBuilder;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * GNSS receiver over a Bluetooth SPP link (content keys of BluetoothDeviceBuilder).
 */
public class GpsBluetoothDeviceBuilder extends DeviceBuilder {
    DeviceBuilder mBluetoothDeviceBuilder = new BluetoothDeviceBuilder();
    BaseDeviceContent mContent;
    String mAddress;

    public GpsBluetoothDeviceBuilder() {
        super();
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;
        mAddress = content.get("bt_address", "");
        // Forwarding the same content keeps the inner builder's settings in step with this one.
        mBluetoothDeviceBuilder.content(content);
        return this;
    }

    @Override
    public boolean validate() {
        // An absent key gives "", and isEmpty rejects it before the inner check runs. A null
        // address left by a skipped content() call is rejected the same way.
        return !TextUtils.isEmpty(mAddress) && mBluetoothDeviceBuilder.validate();
    }

    @Override
    public GpsBluetoothDeviceImp build() {
        return new GpsBluetoothDeviceImp(this);
    }
}
