/*
 * Serial-port device that plugs a BaseSerialPortStream, built from the builder's path and baud,
 * into the inherited stream-device helper, and acts as its own API. The builder holds the current
 * settings: setBaud() and setPath() update the builder, the device info and the stream, and
 * getDeviceInfo() rebuilds its values from the builder on each call.
 */
package com.garnovex.device.imp.serialport.imp;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.api.SerialPort;
import com.garnovex.device.base.io.BaseAsyncIOStreamInitHelperDevice;
import com.garnovex.device.imp.serialport.SerialPortDeviceInfo;
import com.garnovex.device.imp.serialport.base.BaseSerialPortStream;

class SerialPortDeviceImp extends BaseAsyncIOStreamInitHelperDevice implements SerialPort {

	private SerialPortDeivceBuilder mBuilder;
	private SerialPortDeviceInfo mDeviceInfo;

	public SerialPortDeviceImp(SerialPortDeivceBuilder builder) {
		this.mBuilder = builder;

		this.mDeviceInfo = new SerialPortDeviceInfo();
		// Reading is enabled unless content exists and its serial_port_device_readable entry is
		// false; a missing entry counts as true.
		this.mStream = new BaseSerialPortStream(mBuilder.mPath, mBuilder.mBaud);
		// 默认允许读
		((BaseSerialPortStream)this.mStream).setEnableRead(mBuilder.mContent == null || mBuilder.mContent.get("serial_port_device_readable", Boolean.TRUE).booleanValue());

		setStatusCallback();
		setReadWriteCallback();
	}

	@Override
	public boolean validateConnectParameters() {
		if (!mBuilder.validate())
			return false;

		return true;
	}

	@Override
	public SerialPortDeviceInfo getDeviceInfo() {
		// Example: path "/dev/ttyS1" and baud 115200 give the name "SerialPort:/dev/ttyS1:115200".
		mDeviceInfo.deviceName = "SerialPort:" + mBuilder.mPath + ":" + mBuilder.mBaud;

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

	@Override
	public void setBaud(int baud) {
		// The stream uses the new baud only on its next init(); a port that is already open keeps
		// its current setting.
		mBuilder.mBaud = baud;
		mDeviceInfo.baud = baud;
		((BaseSerialPortStream)mStream).setBaud(baud);
	}

	@Override
	public void setPath(String name) {
		mBuilder.mPath = name;
		mDeviceInfo.path = name;
		((BaseSerialPortStream)mStream).setPath(name);
	}
}
