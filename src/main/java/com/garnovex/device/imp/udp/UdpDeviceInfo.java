/*
 * Device info for a UDP link. It adds a port to DeviceInfo and carries it through a Parcel after
 * the base fields.
 */
package com.garnovex.device.imp.udp;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.DeviceInfo;

public class UdpDeviceInfo extends DeviceInfo {

    public int port;

    public UdpDeviceInfo() {
        super();
    }

    protected UdpDeviceInfo(Parcel in) {
        super(in);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // The port is read after the base fields, the same order writeToParcel writes it, so both
        // methods must change together.
        port = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(port);
    }

    /**
     * Android uses this Parcelable creator to rebuild a UdpDeviceInfo, or an array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<UdpDeviceInfo> CREATOR = new Parcelable.Creator<UdpDeviceInfo>() {
        @Override
        public UdpDeviceInfo createFromParcel(Parcel source) {
            return new UdpDeviceInfo(source);
        }

        @Override
        public UdpDeviceInfo[] newArray(int size) {
            return new UdpDeviceInfo[size];
        }
    };
}
