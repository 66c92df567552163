/*
 * Carries a Bluetooth device's address and service UUID along with the generic device fields, and
 * moves them across Android Parcels. writeToParcel and readFromParcel must use the same field
 * order: the superclass fields first, then address, then uuid.
 */
package com.garnovex.device.imp.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.DeviceInfo;

public class BluetoothDeviceInfo extends DeviceInfo {

    public String address;

    public String uuid;

    @Override
    public int describeContents() {
        return 0;
    }

    public BluetoothDeviceInfo() {
        super();
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        address = source.readString();
        uuid = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(address);
        dest.writeString(uuid);
    }

    /**
     * CREATOR builds instances through this constructor, which hands the parcel to the superclass
     * constructor.
     */
    protected BluetoothDeviceInfo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BluetoothDeviceInfo> CREATOR = new Parcelable.Creator<BluetoothDeviceInfo>() {
        @Override
        public BluetoothDeviceInfo createFromParcel(Parcel source) {
            return new BluetoothDeviceInfo(source);
        }

        @Override
        public BluetoothDeviceInfo[] newArray(int size) {
            return new BluetoothDeviceInfo[size];
        }
    };
}
