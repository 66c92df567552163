package com.rentalix.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request or reply between the app and the companion service: a JSON text, the caller's
 * client key and, in a reply, whether the call succeeded.
 */
public class AIDLData implements Parcelable {

    public boolean success;

    public String data;

    public String clientKey;

    public AIDLData() {
    }

    protected AIDLData(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        success = in.readByte() != 0;
        data = in.readString();
        clientKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(data);
        dest.writeString(clientKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AIDLData> CREATOR = new Creator<AIDLData>() {
        @Override
        public AIDLData createFromParcel(Parcel in) {
            return new AIDLData(in);
        }

        @Override
        public AIDLData[] newArray(int size) {
            return new AIDLData[size];
        }
    };
}
