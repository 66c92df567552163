/*
 * Carries a device's descriptive fields and flattens them into a Parcel; the live device reference
 * is not written, so an unparcelled copy has a null device. readFromParcel must read the five
 * values in the order writeToParcel writes them.
 */
package com.garnovex.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
    public String aliasName;
    public Device device;
    public String deviceName;
    public DeviceType deviceType;
    public String productType;

    public String brand;

    public DeviceInfo() {
        deviceName = "";
    }

    /**
     * Fields come only from the parcel, so deviceName takes whatever string was written rather
     * than the empty default.
     */
    protected DeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        deviceName = in.readString();
        aliasName = in.readString();
        productType = in.readString();
        brand = in.readString();
        deviceType = DeviceType.CREATOR.createFromParcel(in);
    }

    /**
     * A null deviceType is written as None, so it reads back as None rather than null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(aliasName);
        dest.writeString(productType);
        dest.writeString(brand);
        (deviceType == null ? DeviceType.None : deviceType).writeToParcel(dest, flags);
    }
}
