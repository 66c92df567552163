/*
 * Adapts the phone's built-in GPS provider to the GNSS device interface by feeding LocationManager
 * callbacks into one NMEA 0183 parser. connect() registers a location listener and an NMEA
 * listener, choosing the NMEA listener API by Android version, and disconnect() removes both. Raw
 * NMEA strings go through parseData, while fixes whose extras carry a marshalled Nmea0183Data are
 * copied straight into the parser's data object. getGnssData, the NMEA callbacks and the location
 * copy all share that one parser-owned data object. Outgoing bytes go to the GPS provider as an
 * extra command, not through a stream.
 */
package com.garnovex.device.imp.gnss.imp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.device.imp.gnss.parser.Nmea0183DataParser;
import com.garnovex.utils.content.MapContentProvider;

import java.util.Arrays;

class GpsLocalDeviceImp extends BaseGnssDevice {

    /**
     * Supplies the context, the initial content and the connect-parameter validation.
     */
    GpsLocalDeviceBuilder mBuilder = null;
    LocationManager mLocationManager = null;
    /**
     * On Android N and later, connect() replaces this with a new instance every time it reaches
     * the listener step.
     */
    OnNmeaMessageListener mNmeaMessageListener;


    /**
     * Used below Android N; each sentence is turned into default-charset bytes for parseData, and
     * any exception is printed so a bad sentence does not escape into the LocationManager
     * callback.
     */
    GpsStatus.NmeaListener mNmeaListener = new GpsStatus.NmeaListener() {
        @Override
        public void onNmeaReceived(long timestamp,String nmea) {
            try {
                byte[] buffer = nmea.getBytes();
                parseData(buffer, buffer.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Only the extras are read here; a fix without the NMEA byte extra changes nothing.
            if (location != null) {
                Bundle extras = location.getExtras();
                if (extras != null) {
                    byte[] nmea0183 = extras.getByteArray("gnssserviceNmeaByte");
                    if (nmea0183 != null) {
                        // Unmarshal the service's NMEA data and copy it into this parser's data object
                        Parcel fromParcel = Parcel.obtain();
                        fromParcel.setDataPosition(0);
                        fromParcel.unmarshall(nmea0183, 0, nmea0183.length);
                        // unmarshall leaves the position at the end of the data, so it must be
                        // rewound before readParcelable can read from the start.
                        fromParcel.setDataPosition(0);
                        Nmea0183Data srcData =
                                fromParcel
                                        .readParcelable(Nmea0183Data.class
                                                .getClassLoader());
                        fromParcel.recycle();
                        // Copying through a second Parcel fills the parser's existing data object
                        // instead of replacing it, so references already handed out by getGnssData
                        // stay current.
                        Parcel toParcel = Parcel.obtain();
                        toParcel.setDataPosition(0);
                        srcData.writeToParcel(toParcel, 0);
                        Nmea0183Data dstData = (Nmea0183Data) mNmea0183DataParser
                                .getData();
                        // writeToParcel advanced the position, so it is rewound before
                        // readFromParcel reads the same bytes back.
                        toParcel.setDataPosition(0);
                        dstData.readFromParcel(toParcel);
                        toParcel.recycle();
                        getGnssData().notifyDataChanged();
                    }
                }
            }
        }


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // This is the only place in this class that sets CONNECTED; connect() itself stops at
            // CONNECT_PREPARED.
            setConnectionStatus(Device.ConnectionStatus.CONNECTED);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Losing the provider removes both listeners and runs the base disconnect.
            disconnect();
        }
    };

    private void initData() {

    }

    /**
     * Content starts as a copy of the builder's content; without a context mLocationManager stays
     * null, so connect() returns before registering anything.
     */
    public GpsLocalDeviceImp(GpsLocalDeviceBuilder builder) {
        mDeviceInfo = new GnssDeviceInfo();
        mBuilder = builder;
        mContent = new GpsDefaultContent(new MapContentProvider());
        mContent.putAll(mBuilder.baseProviderDeviceContent.getAll());
        mNmea0183DataParser = new Nmea0183DataParser(this);
        mConnectionStatus = Device.ConnectionStatus.UNCONNECTED;
        registerParser(mNmea0183DataParser);
        if (builder.context != null) {
            mLocationManager = (LocationManager) builder.context
                    .getSystemService(Context.LOCATION_SERVICE);
        }
        initData();
    }

    @Override
    public Gnss getAPI() {
        return this;
    }

    @Override
    public DeviceType getDataLinkType() {
        return DeviceType.LocalGps;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.LocalGps;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void connect() {
        super.connect();
        // The base connect runs first, even when the device is already connected.
        if (isConnected()) return;
        if (mLocationManager == null || !mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return;

        // Zero minimum time and zero minimum distance ask for every fix the provider produces.
        mLocationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);

        setConnectionStatus(Device.ConnectionStatus.CONNECT_PREPARED);
        // Below Android N the GpsStatus listener is used; otherwise a new OnNmeaMessageListener is
        // created and kept in the field so disconnect() can remove the same instance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mLocationManager.addNmeaListener(mNmeaListener);
        } else {
            mNmeaMessageListener = new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String message, long timestamp) {
                    try {
                        byte[] buffer = message.getBytes();
                        parseData(buffer, buffer.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mLocationManager.addNmeaListener(mNmeaMessageListener);
        }
    }

    @Override
    public void disconnect() {
        if (mLocationManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mLocationManager.removeNmeaListener(mNmeaListener);
            } else {
                // mNmeaMessageListener is null when connect() never reached this branch.
                if (mNmeaMessageListener != null)
                    mLocationManager.removeNmeaListener(mNmeaMessageListener);
            }
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.disconnect();
    }

    @Override
    public boolean validateConnectParameters() {
        return mBuilder.validate();
    }

    @Override
    public void initDevice() {

    }

    @Override
    public boolean sendData(byte[] buffer, int off, int len) {
        if (!isConnected()) {
            notifyDeviceEvent(DeviceEvent.DEVICE_NOT_CONNECTED, getAPI().getDeviceInfo(), "DEVICE NOT CONNECTED");
            return false;
        }
        // Example: a 10-byte buffer with off 2 and len 5 passes the checks and is cut to bytes 2
        // through 6; off 0 with len equal to the buffer length skips slicing entirely.
        if (off != 0 || len != buffer.length) {
            if (off < 0
                    || len > buffer.length
                    || (off + len) > buffer.length) {
                notifyDeviceEvent(DeviceEvent.DATA_WRITE_FAILED, getAPI().getDeviceInfo(), "INVALID DATA LENGTH");
                return false;
            }
            buffer = Arrays.copyOfRange(buffer, off, off + len);
        }
        Bundle bundle = new Bundle();
        // The payload is wrapped in a Bundle under the key buffer and handed to the GPS provider
        // as an extra command.
        bundle.putByteArray("buffer", Arrays.copyOf(buffer, len));
        mLocationManager.sendExtraCommand("gps",
                "ops_gpsctl", bundle);
        return true;
    }

    @Override
    public void setNmeaParseType(int type) {
        if (mContent == null)
            return;
        // Only 10 and 94 through 99 are accepted; any other value, such as 50, is replaced by the
        // type already stored in the content, so the content and the parser stay in step.
        if (type != 10 && (type < 94 || type > 99))
            type = mContent.getNmeaParseType();
        mContent.setNmeaParseType(type);
        if (mNmea0183DataParser != null) {
            mNmea0183DataParser.setParseType(type);
        }
    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        // The same info object is refreshed and returned on each call; deviceType here is Gnss
        // even though getDeviceType returns LocalGps.
        mDeviceInfo.device = this;
        mDeviceInfo.deviceType = DeviceType.Gnss;
        mDeviceInfo.deviceName = "GNSS:Local";
        return mDeviceInfo;
    }

    @Override
    public GnssData getGnssData() {
        return (GnssData) mNmea0183DataParser.getData();
    }

    @Override
    public GnssContent getContent() {
        return mContent;
    }

    @Override
    public void sendDifferentialData(byte[] buffer) {
        // The corrections are parsed locally first, then the whole buffer is forwarded through
        // sendData.
        mNmea0183DataParser.parseRTCM(buffer ,buffer.length);
        sendData(buffer);
    }

    @Override
    public void setDataSyncInterval(int second) {

    }
}
