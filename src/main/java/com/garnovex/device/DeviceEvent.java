/*
 * Lists the events a device reports and makes them Parcelable by writing the constant's name and
 * reading it back with valueOf. Renaming a constant therefore makes parcels carrying the old name
 * throw IllegalArgumentException when read.
 */
package com.garnovex.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Events a device reports to its DeviceEventListeners. Parcelled by constant name, like DeviceType.
 */
public enum DeviceEvent implements Parcelable {
    DEVICE_START_CONNECT,
    DEVICE_CONNECTED,
    DEVICE_DISCONNECTED,
    DEVICE_CONNECT_FAILED,
    DEVICE_NOT_CONNECTED,
    DEVICE_EXCEPTION,
    DATA_WRITE_FAILED,
    DEVICE_DEFINED_EVENT,
    DEVICE_SIC_EVENT;

    public static final Creator<DeviceEvent> CREATOR = new Creator<DeviceEvent>() {
        @Override
        public DeviceEvent createFromParcel(Parcel in) {
            return DeviceEvent.valueOf(in.readString());
        }

        @Override
        public DeviceEvent[] newArray(int size) {
            return new DeviceEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
