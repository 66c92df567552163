/*
 * Runs a GNSS receiver over a BLE stream. The constructor builds the stream link from the builder,
 * sets it as the data link and registers an NMEA 0183 parser on it, so incoming bytes become the
 * data that getGnssData returns. initDevice clears queued RTK commands and sends
 * DEVICE.ENCRYPTION. Connection checks are left to the builder.
 */
package com.garnovex.device.imp.gnss.imp;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.base.BaseGnssStreamDevice;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.parser.Nmea0183DataParser;
import com.garnovex.utils.content.MapContentProvider;

class GpsBleDeviceImp extends BaseGnssStreamDevice {

    public GpsBleDeviceImp(GpsBleDeviceBuilder builder){
        mBuilder = builder;
        // The stream device must exist before setDataLink and registerParser use it.
        mStreamDevice = builder.mBluetoothDeviceBuilder.build();
        mDeviceInfo = new GnssDeviceInfo();
        setDataLink(mStreamDevice);
        mContent = new GpsDefaultContent(new MapContentProvider());
        mContent.putAll(builder.mContent.getAll());
        // The parser is given this device; its data object is what getGnssData returns.
        mNmea0183DataParser=new Nmea0183DataParser(this);
        mStreamDevice.registerParser(mNmea0183DataParser);
    }

    @Override
    public GnssContent getContent() {
        return mContent;
    }

    @Override
    public GnssData getGnssData(){
        return (GnssData)mNmea0183DataParser.getData();
    }

    @Override
    public void initDevice() {
        // Clears queued commands so DEVICE.ENCRYPTION is not sent behind older ones.
        RTKSendCommand.clear();
        RTKCommand command = new RTKCommand("DEVICE.ENCRYPTION");
        sendCMD(command);
    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        mDeviceInfo.deviceType= DeviceType.Gnss;
        // With builder address X the name is "GNSS:BLE:(X)".
        mDeviceInfo.deviceName = "GNSS:BLE:" + "("+mBuilder.mAddress+")";
        mDeviceInfo.device = this;
        return mDeviceInfo;
    }

    GpsBleDeviceBuilder mBuilder;

    @Override
    public Gnss getAPI() {
        return this;
    }

    @Override
    public boolean validateConnectParameters() {
        return mBuilder.validate();
    }
}
