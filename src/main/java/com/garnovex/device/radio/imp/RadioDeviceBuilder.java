/*
 * Holds a radio's serial port path and baud rate, copied from a device content object by content,
 * checks them in validate and builds a RadioDeviceImp from itself.
 */
package com.garnovex.device.radio.imp;

import android.text.TextUtils;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * Serial port of a radio: SERIALPORT_PATH, SERIALPORT_BAUD.
 */
public class RadioDeviceBuilder extends DeviceBuilder {
    BaseDeviceContent mContent;
    String mPath = "";
    int mBaud = 0;

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;
        mPath = content.get("SERIALPORT_PATH", "");
        mBaud = content.get("SERIALPORT_BAUD", 0);
        return this;
    }

    @Override
    public Device build() {
        return new RadioDeviceImp(this);
    }

    @Override
    public boolean validate() {
        // Until content has been called, the fields stay empty and 0, so this returns false.
        return !TextUtils.isEmpty(mPath) && mBaud > 0;
    }
}
