/*
 * Device info for a serial-port link. It adds the port path and baud to DeviceInfo and carries
 * them through a Parcel after the base fields.
 */
package com.garnovex.device.imp.serialport;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.DeviceInfo;

public class SerialPortDeviceInfo extends DeviceInfo {

    public String path;

    public int baud;

    public SerialPortDeviceInfo() {
        super();
    }

    protected SerialPortDeviceInfo(Parcel in) {
        super(in);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // Reads path and then baud after the base fields, matching the order writeToParcel writes
        // them. Changing one order without the other would misread the parcel.
        path = source.readString();
        baud = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        dest.writeInt(baud);
    }

    /**
     * Android uses this Parcelable creator to rebuild a SerialPortDeviceInfo, or an array of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<SerialPortDeviceInfo> CREATOR = new Parcelable.Creator<SerialPortDeviceInfo>() {
        @Override
        public SerialPortDeviceInfo createFromParcel(Parcel source) {
            return new SerialPortDeviceInfo(source);
        }

        @Override
        public SerialPortDeviceInfo[] newArray(int size) {
            return new SerialPortDeviceInfo[size];
        }
    };
}
