/*
 * Wraps a BleDeviceBuilder. content reads the address under bt_address and passes the same content
 * to the inner builder. validate needs a non-empty address and the inner builder's own validation
 * to pass.
 */
package com.garnovex.device.imp.gnss.imp;

import android.text.TextUtils;

import com.garnovex.device.imp.ble.impl.BleDeviceBuilder;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * GNSS receiver over a BLE GATT link (content keys of BleDeviceBuilder).
 */
public class GpsBleDeviceBuilder extends DeviceBuilder {
    DeviceBuilder mBluetoothDeviceBuilder = new BleDeviceBuilder();
    BaseDeviceContent mContent;
    String mAddress;

    public GpsBleDeviceBuilder() {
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
    public GpsBleDeviceImp build() {
        return new GpsBleDeviceImp(this);
    }
}
