/*
 * Connects to a virtual GNSS device over a socket stream and registers two parsers on that one
 * stream: the NMEA 0183 parser behind getGnssData and a VirtualDeviceDataParser whose data
 * getVirtualDeviceData returns. Each parser keeps its own data object, so callers read position
 * data and virtual-device data separately. initDevice sends a SIC version command to the peer, and
 * getDeviceInfo reports the type as Virtual.
 */
package com.garnovex.device.imp.gnss.imp;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.base.BaseGnssStreamDevice;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.parser.Nmea0183DataParser;
import com.garnovex.device.imp.socket.data.VirtualDeviceData;
import com.garnovex.device.imp.socket.parser.VirtualDeviceDataParser;
import com.garnovex.utils.content.MapContentProvider;

class GpsVirtualSocketDeviceImp extends BaseGnssStreamDevice {

    GpsVirtualSocketDeviceBuilder mBuilder;
    VirtualDeviceDataParser virtualDeviceDataParser;

    public GpsVirtualSocketDeviceImp(GpsVirtualSocketDeviceBuilder builder) {
        super();
        mBuilder = builder;
        mStreamDevice = builder.mSocketDeviceBuilder.build();
        mDeviceInfo = new GnssDeviceInfo();
        setDataLink(mStreamDevice);

        mContent = new GpsDefaultContent(new MapContentProvider());
        mContent.putAll(builder.mContent.getAll());

        // Unlike the serial and socket variants, this parser is built with an extra true argument,
        // and it is registered before the virtual-device parser on the shared stream.
        mNmea0183DataParser = new Nmea0183DataParser(this,true);
        mStreamDevice.registerParser(mNmea0183DataParser);
        // This second parser is passed this device, just like the NMEA parser.
        virtualDeviceDataParser = new VirtualDeviceDataParser(this);
        mStreamDevice.registerParser(virtualDeviceDataParser);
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
        // The command goes out through the base class's sendCMD on the stream both parsers read.
        sendCMD(new RTKCommand("DEVICE.SIC_VERSION","SIC_2.0"));

    }

    @Override
    public GnssData getGnssData() {
        return (GnssData) mNmea0183DataParser.getData();
    }

    public VirtualDeviceData getVirtualDeviceData() {
        return  virtualDeviceDataParser.getData();
    }

    @Override
    public boolean validateConnectParameters() {
        return mBuilder.validate();
    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        // The name uses the same format as the plain socket variant, so deviceType Virtual is what
        // tells the two apart in device info.
        mDeviceInfo.deviceType = DeviceType.Virtual;
        mDeviceInfo.device = this;
        mDeviceInfo.deviceName = "GNSS:Socket:(" + mBuilder.mHost + ":" + mBuilder.mPort + ")";
        return mDeviceInfo;
    }
}
