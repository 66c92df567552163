/*
 * A serial-port device for a radio, built from a RadioDeviceBuilder that holds the port path and
 * baud rate. The constructor opens a BaseSerialPortStream on those values and sets the status and
 * read/write callbacks. setBaud and setPath keep the builder, the device info and the stream in
 * step. getDeviceInfo rebuilds its fields from the builder.
 */
package com.garnovex.device.radio.imp;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.api.SerialPort;
import com.garnovex.device.base.io.BaseAsyncIOStreamInitHelperDevice;
import com.garnovex.device.imp.serialport.SerialPortDeviceInfo;
import com.garnovex.device.imp.serialport.base.BaseSerialPortStream;
import com.garnovex.device.radio.RadioDeviceInfo;
import com.garnovex.device.radio.content.RadioDeviceContent;
import com.garnovex.utils.content.MapContentProvider;

public class RadioDeviceImp extends BaseAsyncIOStreamInitHelperDevice implements SerialPort {
    private RadioDeviceBuilder mBuilder;
    /**
     * Declared as SerialPortDeviceInfo but created as a RadioDeviceInfo.
     */
    private SerialPortDeviceInfo mDeviceInfo;

    public RadioDeviceImp(RadioDeviceBuilder builder) {
        super();
        mBuilder = builder;
        mDeviceInfo = new RadioDeviceInfo();
        RadioDeviceContent content = new RadioDeviceContent(new MapContentProvider());
        content.putAll(mBuilder.mContent.getAll());
        // setBaud and setPath later cast mStream back to BaseSerialPortStream, which relies on
        // this assignment.
        mStream = new BaseSerialPortStream(builder.mPath, builder.mBaud);
        setStatusCallback();
        setReadWriteCallback();
    }

    @Override
    public void setBaud(int baud) {
        mBuilder.mBaud = baud;
        mDeviceInfo.baud = baud;
        ((BaseSerialPortStream) mStream).setBaud(baud);
    }

    @Override
    public void setPath(String path) {
        mBuilder.mPath = path;
        mDeviceInfo.path = path;
        ((BaseSerialPortStream) mStream).setPath(path);
    }

    @Override
    public boolean validateConnectParameters() {
        return mBuilder.validate();
    }

    @Override
    public SerialPortDeviceInfo getDeviceInfo() {
        mDeviceInfo.deviceName = "RadioSerialPort:" + mBuilder.mPath + ":" + mBuilder.mBaud;
        mDeviceInfo.device = this;
        mDeviceInfo.path = mBuilder.mPath;
        mDeviceInfo.baud = mBuilder.mBaud;
        mDeviceInfo.deviceType = DeviceType.SerialPort;
        return mDeviceInfo;
    }

    @Override
    public DeviceAPI getAPI() {
        return this;
    }
}
