/*
 * Connects to a GNSS receiver over a serial port by wrapping a stream device built from the nested
 * serial-port builder. The constructor makes that stream the data link, copies the builder's
 * content, and registers the NMEA 0183 parser on the stream so incoming bytes reach it;
 * getGnssData returns that parser's data object.
 */
package com.garnovex.device.imp.gnss.imp;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.base.BaseGnssStreamDevice;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.parser.Nmea0183DataParser;
import com.garnovex.utils.content.MapContentProvider;

class GpsSerialPortDeviceImp extends BaseGnssStreamDevice {
    GpsSerialPortDeviceBuilder mBuilder;

    public GpsSerialPortDeviceImp(GpsSerialPortDeviceBuilder serialPortDeivceBuilder) {
        super();
        mBuilder = serialPortDeivceBuilder;
        mDeviceInfo = new GnssDeviceInfo();
        // The stream must exist before setDataLink and registerParser, which both act on it.
        mStreamDevice = serialPortDeivceBuilder.serialPortDeivceBuilder.build();
        setDataLink(mStreamDevice);
        mContent = new GpsDefaultContent(new MapContentProvider());
        mContent.putAll(serialPortDeivceBuilder.mContent.getAll());
        mNmea0183DataParser = new Nmea0183DataParser(this);
        mStreamDevice.registerParser(mNmea0183DataParser);
    }

    @Override
    public Gnss getAPI() {
        return this;
    }

    @Override
    public GnssContent getContent() {
        return mContent;
    }

    @Override
    public void initDevice() {

    }

    @Override
    public GnssData getGnssData() {
        return (GnssData) mNmea0183DataParser.getData();
    }

    @Override
    public boolean validateConnectParameters() {
        return mBuilder.validate();
    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        mDeviceInfo.device = this;
        // The name is rebuilt on each call from the builder's path and baud rate, so it follows
        // later changes to those builder fields.
        mDeviceInfo.deviceName = "GNSS:SerialPort:(" + mBuilder.mPath + ":" + mBuilder.mBaud +  ")";
        mDeviceInfo.deviceType = DeviceType.Gnss;
        return mDeviceInfo;
    }
}
