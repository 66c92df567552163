/*
 * Holds a GNSS position as two coordinate triples, one of them taken from GGA, and carries it
 * across Android Parcels. writeToParcel and readFromParcel handle the six doubles in one fixed
 * order, and the Parcel constructor and CREATOR rebuild an instance from that stream.
 */
package com.garnovex.device.imp.gnss.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.base.data.Data;

public class GnssData extends Data implements Parcelable {
    public double lat;//纬度
    public double lon;//经度
    public double alt;//高度(RTK力)或者是大地高(单点解)
    public double latGGA;//纬度，来自GGA
    public double lonGGA;//经度，来自GGA
    public double altGGA;//高度(RTK力)或者是大地高(单点解)，来自GGA

    public GnssData() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public so subclasses can call it first and then read their own fields; its order must match
     * writeToParcel exactly.
     */
    public void readFromParcel(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
        alt = in.readDouble();
        latGGA = in.readDouble();
        lonGGA = in.readDouble();
        altGGA = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(lat);
        out.writeDouble(lon);
        out.writeDouble(alt);
        out.writeDouble(latGGA);
        out.writeDouble(lonGGA);
        out.writeDouble(altGGA);
    }

    public GnssData(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<GnssData> CREATOR = new Creator<GnssData>() {
        @Override
        public GnssData createFromParcel(Parcel in) {
            return new GnssData(in);
        }

        @Override
        public GnssData[] newArray(int size) {
            return new GnssData[size];
        }
    };
}
