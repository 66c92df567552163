/*
 * A named map point that can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the name, the GeoPoint and the NEH flag in the same
 * order, and CREATOR is what the platform uses to rebuild instances.
 */
package com.garnovex.sdk4business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.osmdroid.util.GeoPoint;

public class TargetPoint implements Parcelable {
    private String pointName;
    private GeoPoint geoPoint;
    /**
     * Starts false because the public constructor never sets it; only setNEH or unparcelling
     * changes it.
     */
    private boolean isNEH;

    public TargetPoint(String pointName, GeoPoint geoPoint) {
        this.pointName = pointName;
        this.geoPoint = geoPoint;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public String getPointName() {
        return pointName;
    }

    public boolean isNEH() {
        return isNEH;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public void setNEH(boolean NEH) {
        isNEH = NEH;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor.
        dest.writeString(this.pointName);
        dest.writeParcelable(this.geoPoint, flags);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isNEH ? (byte) 1 : (byte) 0);
    }

    protected TargetPoint(Parcel in) {
        this.pointName = in.readString();
        this.geoPoint = in.readParcelable(GeoPoint.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.isNEH = in.readByte() != 0;
    }

    public static final Creator<TargetPoint> CREATOR = new Creator<TargetPoint>() {
        @Override
        public TargetPoint createFromParcel(Parcel source) {
            return new TargetPoint(source);
        }

        @Override
        public TargetPoint[] newArray(int size) {
            return new TargetPoint[size];
        }
    };
}
