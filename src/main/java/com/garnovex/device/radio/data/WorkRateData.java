/*
 * A Parcelable list of radio channels, each holding a name, a value and transmit and receive rate
 * strings. The outer object writes its list with writeTypedList and rebuilds it through
 * Channel.CREATOR. Each Channel writes and reads its four strings in one fixed order. Callers take
 * a copy of the list through getChannels rather than iterating the shared list directly.
 */
package com.garnovex.device.radio.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.device.base.data.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WorkRateData extends Data implements Parcelable {

    /**
     * Android uses this public static CREATOR field to rebuild instances from a Parcel. It
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<WorkRateData> CREATOR = new Creator<WorkRateData>() {
        @Override
        public WorkRateData createFromParcel(Parcel source) {
            return new WorkRateData(source);
        }

        @Override
        public WorkRateData[] newArray(int size) {
            return new WorkRateData[size];
        }
    };
    /**
     * Wrapped with Collections.synchronizedList so that single add and remove calls are
     * thread-safe. The field is public and readFromParcel replaces it.
     */
    public List<Channel> channelList = Collections.synchronizedList(new LinkedList<Channel>());

    public WorkRateData() {}

    public synchronized void clearChannels() {
        channelList.clear();
    }

    /**
     * Copies the list into a new ArrayList while holding this object's lock. Callers can iterate
     * or change the copy without affecting channelList.
     */
    public synchronized List<Channel> getChannels() {
        return new ArrayList<Channel>(channelList);
    }

    /**
     * Replaces channelList as a whole with the list the Parcel builds. Each element is created by
     * Channel.CREATOR, in the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        channelList = source.createTypedArrayList(Channel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(channelList);
    }

    /**
     * Used only by CREATOR. It fills the list through readFromParcel, so reading and writing stay
     * in one place.
     */
    protected WorkRateData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One channel entry. name and value are fixed at construction, while the two rate strings can
     * be updated afterwards.
     */
    public static class Channel implements Parcelable {
        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel source) {
                return new Channel(source);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };
        private final String value;
        private final String name;
        private String transmitRate;
        private String receiveRate;

        /**
         * Starts both rates at the string "0". Later calls to setTransmitRate and setReceiveRate
         * fill them in.
         */
        public Channel(String name, String value) {
            this.name = name;
            this.value = value;
            transmitRate = "0";
            receiveRate = "0";
        }

        public String getName() {
            return name;
        }

        public String getReceiveRate() {
            return receiveRate;
        }

        public String getTransmitRate() {
            return transmitRate;
        }

        public String getValue() {
            return value;
        }

        public void setReceiveRate(String receiveRate) {
            this.receiveRate = receiveRate;
        }

        public void setTransmitRate(String transmitRate) {
            this.transmitRate = transmitRate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is name, value, transmitRate, receiveRate. The Parcel constructor reads
         * them back in this same order, so the two must change together or the fields come back
         * swapped.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(value);
            dest.writeString(transmitRate);
            dest.writeString(receiveRate);
        }

        /**
         * The arguments follow the same order as the parcel layout, with name before value.
         */
        public Channel(String name, String value, String transmitRate, String receiveRate) {
            this.value = value;
            this.name = name;
            this.transmitRate = transmitRate;
            this.receiveRate = receiveRate;
        }

        protected Channel(Parcel in) {
            name = in.readString();
            value = in.readString();
            transmitRate = in.readString();
            receiveRate = in.readString();
        }
    }
}
