/*
 * Collects the settings for a GpsSerialPortDevice. content reads the port path and baud and also
 * passes the content to a SerialPortDeivceBuilder. validate checks only this builder's path and
 * baud, and build hands this builder to the device constructor.
 */
package com.garnovex.device.imp.gnss.imp;

import android.text.TextUtils;

import com.garnovex.device.imp.serialport.imp.SerialPortDeivceBuilder;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * GNSS receiver over a serial port (SERIALPORT_PATH, SERIALPORT_BAUD).
 */
public class GpsSerialPortDeviceBuilder extends DeviceBuilder {
    SerialPortDeivceBuilder serialPortDeivceBuilder = new SerialPortDeivceBuilder();
    BaseDeviceContent mContent;
    String mPath;
    int mBaud;

    public GpsSerialPortDeviceBuilder() {
        super();
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;
        mPath = content.get("SERIALPORT_PATH", "");
        // A missing baud defaults to 0, which validate rejects.
        mBaud = content.get("SERIALPORT_BAUD", 0);
        serialPortDeivceBuilder.content(content);
        return this;
    }

    @Override
    public boolean validate() {
        // For example, path set with baud 9600 passes, while a missing path or baud 0 fails. The
        // inner builder's validate is not consulted.
        return !TextUtils.isEmpty(mPath) && mBaud > 0;
    }

    @Override
    public GpsSerialPortDeviceImp build() {
        return new GpsSerialPortDeviceImp(this);
    }
}
