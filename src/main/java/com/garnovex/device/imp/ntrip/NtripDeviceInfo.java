/*
 * Device info for an NTRIP client device. It adds no fields, so both constructors simply pass
 * through to DeviceInfo.
 */
package com.garnovex.device.imp.ntrip;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.DeviceInfo;

public class NtripDeviceInfo extends DeviceInfo {

    public NtripDeviceInfo() {
        super();
    }

    protected NtripDeviceInfo(Parcel in) {
        super(in);
    }

    /**
     * Android uses this Parcelable creator to rebuild an NtripDeviceInfo, or an array of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<NtripDeviceInfo> CREATOR = new Parcelable.Creator<NtripDeviceInfo>() {
        @Override
        public NtripDeviceInfo createFromParcel(Parcel source) {
            return new NtripDeviceInfo(source);
        }

        @Override
        public NtripDeviceInfo[] newArray(int size) {
            return new NtripDeviceInfo[size];
        }
    };
}
