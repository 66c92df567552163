/*
 * Holds a BLE device's address and the read/write service and characteristic UUID strings on top
 * of the base device info, and moves them through an Android Parcel. The base class's fields come
 * first, then these five strings in the same order on both the write and the read side. CREATOR
 * rebuilds an instance through the protected constructor.
 */
package com.garnovex.device.imp.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.DeviceInfo;

public class BleDeviceInfo extends DeviceInfo {
    public String address;
    /**
     * The UUID fields default to empty strings, so a default-constructed instance has a value in
     * each of them until it is filled.
     */
    public String uuidServiceRead = "";
    public String uuidServiceWrite = "";
    public String uuidRead = "";
    public String uuidWrite = "";

    public BleDeviceInfo()
    {

    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // The read order must match writeToParcel exactly, after the base fields. Reordering
        // either side shifts every later string into the wrong field.
        this.address = source.readString();
        this.uuidServiceRead = source.readString();
        this.uuidServiceWrite = source.readString();
        this.uuidRead = source.readString();
        this.uuidWrite = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.address);
        dest.writeString(this.uuidServiceRead);
        dest.writeString(this.uuidServiceWrite);
        dest.writeString(this.uuidRead);
        dest.writeString(this.uuidWrite);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected BleDeviceInfo(Parcel in) {
        // Read after the field initializers run; super(in) would read first and the initializers
        // would then reset the UUIDs.
        readFromParcel(in);
    }

    /**
     * createFromParcel goes through the protected constructor, which reads the whole parcel via
     * readFromParcel.
     */
    public static final Parcelable.Creator<BleDeviceInfo> CREATOR = new Parcelable.Creator<BleDeviceInfo>() {
        @Override
        public BleDeviceInfo createFromParcel(Parcel source) {
            return new BleDeviceInfo(source);
        }

        @Override
        public BleDeviceInfo[] newArray(int size) {
            return new BleDeviceInfo[size];
        }
    };
}
