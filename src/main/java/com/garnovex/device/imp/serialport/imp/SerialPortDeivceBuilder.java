/*
 * Collects the serial-port path and baud for SerialPortDeviceImp, which reads these package-level
 * fields directly. content() overwrites both values from the SERIALPORT_PATH and SERIALPORT_BAUD
 * keys, so path() or baud() takes effect only when called after content().
 */
package com.garnovex.device.imp.serialport.imp;

import android.text.TextUtils;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

public class SerialPortDeivceBuilder extends DeviceBuilder {
    BaseDeviceContent mContent;

    String mPath = "";

    int mBaud = 0;

    public SerialPortDeivceBuilder baud(int baud) {
        this.mBaud = baud;
        return this;
    }

    @Override
    public Device build() {
        return new SerialPortDeviceImp(this);
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;
        this.mPath = mContent.get("SERIALPORT_PATH", "");
        this.mBaud = mContent.get("SERIALPORT_BAUD", 0).intValue();
        return this;
    }

    public SerialPortDeivceBuilder path(String path) {
        this.mPath = path;
        return this;
    }

    @Override
    public boolean validate() {
        if (TextUtils.isEmpty(mPath)) {
            return false;
        }
        return true;
    }
}
