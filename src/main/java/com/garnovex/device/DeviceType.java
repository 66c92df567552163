/*
 * Lists both device kinds such as Gnss and Cors and data-link kinds such as Bluetooth and Ntrip in
 * one enum, and both serve as fields of the device registry keys. It is passed through a Parcel as
 * its constant name, and getAliasName turns some constants into localized display labels.
 */
package com.garnovex.device;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.test.R;

public enum DeviceType implements Parcelable {
    None,
    LocalGps,// 手机内置GPS
    Demo,// 模拟GPS
    IOAdapter, //系统提供的IOAdapter
    TotalStation,//本地的全站仪
    Bluetooth,// 蓝牙链接
    SerialPort,// 串口连接

    TServer,// 服务端设备
    Socket,

    WLAN,// TCP/IP链接Gps

    Ntrip,// NTRIP数据列
    Cors,

    Gnss,

    Boat,
    Udp,

    CMCC,

    Virtual,
    BroadcastReceiver,
    LocationReceiver,
    BLE,
    VirtualTotalStation,
    Radio;

    /**
     * Reads the constant name back; a string that matches no constant, or a null string, makes
     * valueOf throw, and the result falls back to None.
     */
    public static final Creator<DeviceType> CREATOR = new Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel in) {
            DeviceType deviceType = None;
            try {
                deviceType = DeviceType.valueOf(in.readString());
            } catch (Exception ignored) {
            }
            return deviceType;
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };

    /**
     * Starts from the "none" label, and every constant without its own assignment keeps it,
     * including IOAdapter, TotalStation, TServer, Ntrip, Boat, Udp, Cors, Gnss, CMCC,
     * BroadcastReceiver, LocationReceiver and Radio. Bluetooth and BLE share one label, and WLAN
     * uses a fixed text. A null argument throws NullPointerException at the switch.
     */
    public static String getAliasName(Context context, DeviceType deviceType) {
        Resources resources = context.getResources();
        String nameString = resources.getString(R.string.sthlib_device_type_none);

        switch (deviceType) {
            case None:
                nameString = context.getResources().getString(R.string.sthlib_device_type_none);
                break;
            case LocalGps://手机自带gps
                nameString = context.getResources().getString(R.string.sthlib_device_type_gnss);
                break;
            case Demo:
                nameString = context.getResources().getString(R.string.sthlib_device_type_demo);
                break;
            case IOAdapter:
                break;
            case TotalStation://本地的全站仪
                break;

            case Bluetooth:
            case BLE:
                nameString = context.getResources().getString(R.string.sthlib_device_type_bluetooth);
                break;
            case SerialPort:
                nameString = context.getResources().getString(R.string.sthlib_device_type_serialport);
                break;
            case TServer://服务端设备
                break;
            case Socket:
                nameString = context.getResources().getString(R.string.sthlib_device_type_socket);
                break;
            case WLAN:
                nameString = "WLAN";
                break;
            case Ntrip:
                break;
            case Boat:
                break;
            case Udp:
                break;
            case Virtual:
                nameString = context.getResources().getString(R.string.sthlib_device_type_virtual);
                break;
            case VirtualTotalStation:
                nameString = context.getResources().getString(R.string.sthlib_device_type_virtual_total_station);
                break;

        }

        return nameString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay paired with CREATOR, which reads the same string; renaming a constant makes
        // parcels written with the former name read back as None.
        dest.writeString(name());
    }
}
