/*
 * Device info for a CORS device. It adds no fields, so both constructors simply pass through to
 * DeviceInfo.
 */
package com.garnovex.device.imp.cors;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.DeviceInfo;

public class CorsDeviceInfo extends DeviceInfo {

    public CorsDeviceInfo() {
        super();
    }

    protected CorsDeviceInfo(Parcel in) {
        super(in);
    }

    /**
     * Android uses this Parcelable creator to rebuild a CorsDeviceInfo, or an array of them, from
     * a Parcel.
     */
    public static final Parcelable.Creator<CorsDeviceInfo> CREATOR = new Parcelable.Creator<CorsDeviceInfo>() {
        @Override
        public CorsDeviceInfo createFromParcel(Parcel source) {
            return new CorsDeviceInfo(source);
        }

        @Override
        public CorsDeviceInfo[] newArray(int size) {
            return new CorsDeviceInfo[size];
        }
    };
}
