/*
 * Connects to a GNSS receiver over a socket stream built from the nested socket builder. The
 * wiring matches the serial-port variant: the stream becomes the data link and carries the NMEA
 * 0183 parser that backs getGnssData. Unlike that variant, initDevice sends an encryption command
 * to the receiver.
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
import com.garnovex.utils.content.MapContentProvider;

class GpsSocketDeviceImp extends BaseGnssStreamDevice {
    GpsSocketDeviceBuilder mBuilder;

    public GpsSocketDeviceImp(GpsSocketDeviceBuilder socketDeviceBuilder) {
        super();
        mBuilder = socketDeviceBuilder;
        mStreamDevice = socketDeviceBuilder.mSocketDeviceBuilder.build();
        mDeviceInfo = new GnssDeviceInfo();
        setDataLink(mStreamDevice);
        mContent = new GpsDefaultContent(new MapContentProvider());
        mContent.putAll(socketDeviceBuilder.mContent.getAll());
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
        // The command goes out through the base class's sendCMD on the same stream the NMEA parser
        // reads.
        sendCMD(new RTKCommand("DEVICE.ENCRYPTION"));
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
        mDeviceInfo.deviceType = DeviceType.Gnss;
        mDeviceInfo.device = this;
        // The name is rebuilt on each call from the builder's host and port, giving the form
        // GNSS:Socket:(host:port).
        mDeviceInfo.deviceName = "GNSS:Socket:(" + mBuilder.mHost + ":" + mBuilder.mPort + ")";
        return mDeviceInfo;
    }
}
