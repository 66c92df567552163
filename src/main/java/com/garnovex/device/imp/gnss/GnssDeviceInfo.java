/*
 * Device info for a GNSS receiver. It adds no fields, so both constructors simply pass through to
 * DeviceInfo.
 */
package com.garnovex.device.imp.gnss;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.DeviceInfo;

public class GnssDeviceInfo extends DeviceInfo {

    public GnssDeviceInfo() {
        super();
    }

    protected GnssDeviceInfo(Parcel in) {
        super(in);
    }

    /**
     * Android uses this Parcelable creator to rebuild a GnssDeviceInfo, or an array of them, from
     * a Parcel.
     */
    public static final Parcelable.Creator<GnssDeviceInfo> CREATOR = new Parcelable.Creator<GnssDeviceInfo>() {
        @Override
        public GnssDeviceInfo createFromParcel(Parcel source) {
            return new GnssDeviceInfo(source);
        }

        @Override
        public GnssDeviceInfo[] newArray(int size) {
            return new GnssDeviceInfo[size];
        }
    };
}
