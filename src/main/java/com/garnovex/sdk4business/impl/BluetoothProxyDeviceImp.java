/*
 * Exposes a Bluetooth socket as a GNSS device: initBluetoothDevice wraps the socket in a proxy
 * stream, creates device info and content, and registers an NMEA 0183 parser on that stream. Each
 * change in the parser's data is copied into the device's own Nmea0183Data and announced again
 * there. As a result, getGnssData returns an object that follows the parser's data without being
 * the parser's own object.
 */
package com.garnovex.sdk4business.impl;

import android.bluetooth.BluetoothSocket;
import android.os.Parcel;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.base.BaseGnssStreamDevice;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.device.imp.gnss.parser.Nmea0183DataParser;
import com.garnovex.utils.content.MapContentProvider;

public class BluetoothProxyDeviceImp extends BaseGnssStreamDevice {
    /**
     * Filled only by the parcel copy in registerDataListener; listeners registered on it are
     * notified after each copy.
     */
    Nmea0183Data mGnssData = new Nmea0183Data();
    private BluetoothSocket mSocket;

    public void enableLaser(boolean enable) {
        // Enabling sends ranging value 2 and disabling sends 0, both as a TOTAL RTK setting.
        String cmd = enable ? "#SIC,,SET,LASER.RANGING,2\r\n" : "#SIC,,SET,LASER.RANGING,0\r\n";
        sendCMD(new RTKCommand(cmd, GnssCommand.RTKSettingType.TOTAL));
    }

    @Override
    public GnssContent getContent() {
        return mContent;
    }

    @Override
    public GnssData getGnssData() {
        return mGnssData;
    }

    public void initBluetoothDevice(BluetoothSocket socket) {
        mSocket = socket;
        mStreamDevice = new BluetoothProxyIODevice(socket);
        mDeviceInfo = new GnssDeviceInfo();

        setDataLink(mStreamDevice);

        mContent = new GpsDefaultContent(new MapContentProvider());

        // registerDataListener reads this parser's data object, so the parser must be created
        // before that call and before it is registered on the stream.
        mNmea0183DataParser = new Nmea0183DataParser(this);

        mStreamDevice.registerParser(mNmea0183DataParser);

        registerDataListener();
    }

    private void registerDataListener() {
        final GnssData gnssData = (GnssData) mNmea0183DataParser.getData();
        gnssData.registerOnDataChangedListener(new Data.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                // Copies the parser's data through a Parcel. The position is reset before writing
                // and again before reading, so readFromParcel starts at the first written field;
                // recycle hands the parcel back afterwards.
                Parcel p = Parcel.obtain();
                p.setDataPosition(0);
                gnssData.writeToParcel(p, 0);
                p.setDataPosition(0);
                mGnssData.readFromParcel(p);
                mGnssData.notifyDataChanged();   //再触发本地的，这样所有的通过getGnssData获取的数据就都不用修改了
                p.recycle();
            }
        });
    }

    @Override
    public boolean validateConnectParameters() {
        if (mSocket == null)
            return false;
        else
            return true;
    }

    @Override
    public void initDevice() {

    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        mDeviceInfo.deviceType = DeviceType.Gnss;
        mDeviceInfo.deviceName = "GNSS:Bluetooth:Proxy";
        mDeviceInfo.device = this;
        return mDeviceInfo;
    }

    @Override
    public Gnss getAPI() {
        return this;
    }
}
