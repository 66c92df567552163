/*
 * Device info for a socket link. It adds host and port to DeviceInfo and carries them through a
 * Parcel after the base fields.
 */
package com.garnovex.device.imp.socket;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.DeviceInfo;

public class SocketDeviceInfo extends DeviceInfo {

    public String host;

    public int port;

    public SocketDeviceInfo() {
        super();
    }

    protected SocketDeviceInfo(Parcel in) {
        super(in);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // Reads host and then port after the base fields, matching writeToParcel's order. Both
        // methods must change together.
        host = source.readString();
        port = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(host);
        dest.writeInt(port);
    }

    /**
     * Android uses this Parcelable creator to rebuild a SocketDeviceInfo, or an array of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<SocketDeviceInfo> CREATOR = new Parcelable.Creator<SocketDeviceInfo>() {
        @Override
        public SocketDeviceInfo createFromParcel(Parcel source) {
            return new SocketDeviceInfo(source);
        }

        @Override
        public SocketDeviceInfo[] newArray(int size) {
            return new SocketDeviceInfo[size];
        }
    };
}
