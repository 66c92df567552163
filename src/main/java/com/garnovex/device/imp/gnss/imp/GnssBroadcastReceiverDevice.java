/*
 * Turns location broadcasts from another app into NMEA input for this GNSS device. connect
 * registers a receiver for the "custom_broadcast_location" action, and disconnect unregisters it
 * and drops it. Each broadcast carries "latitude,longitude,elevation" text, which the receiver
 * rewrites as a GGA sentence and passes to parseData. The Nmea0183DataParser registered in the
 * constructor then supplies what getGnssData returns, and setNmeaParseType sets the parse type on
 * both the content and that parser.
 */
package com.garnovex.device.imp.gnss.imp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.parser.Nmea0183DataParser;
import com.garnovex.utils.content.MapContentProvider;

import java.util.Locale;

public class GnssBroadcastReceiverDevice extends BaseGnssDevice {

    private GnssBroadcastReceiverDeviceBuilder mBuilder;

    /**
     * Builder content is copied over the defaults after they are created, so any key the builder
     * carries replaces the default value. getGnssData and setNmeaParseType use the same parser
     * instance that is registered here.
     */
    public GnssBroadcastReceiverDevice(GnssBroadcastReceiverDeviceBuilder builder) {
        this.mBuilder = builder;
        this.context = builder.context;
        mDeviceInfo = new GnssDeviceInfo();
        //内容，含有通用内容和默认内容
        MapContentProvider contentProvider = new MapContentProvider();
        mContent = new GpsDefaultContent(contentProvider);
        mContent.putAll(builder.baseProviderDeviceContent.getAll());

        locationBroadcastReceiver = new LocationBroadcastReceiver();

        //解析接口实现
        mNmea0183DataParser = new Nmea0183DataParser(this);
        registerParser(mNmea0183DataParser);
        mConnectionStatus = Device.ConnectionStatus.UNCONNECTED;
    }

    /**
     * When context is null, connect only calls super.connect and disconnect skips unregistering.
     */
    private Context context;
    private BroadcastReceiver locationBroadcastReceiver;

    @Override
    public void initDevice() {

    }

    @Override
    public void connect() {
        super.connect();
        // The receiver is registered only while not connected, so calling connect again on a
        // connected device does not register it twice. The device is then marked CONNECT_PREPARED
        // rather than connected.
        if (!isConnected() && context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("custom_broadcast_location");
            // disconnect drops the receiver, so a later connect needs a new one
            if (locationBroadcastReceiver == null) locationBroadcastReceiver = new LocationBroadcastReceiver();
            // Positions come from another app, so the receiver is exported. From Android 14,
            // registering a receiver for a non-system broadcast without this flag throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(locationBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(locationBroadcastReceiver, filter);
            }
            setConnectionStatus(Device.ConnectionStatus.CONNECT_PREPARED);
        }
    }

    @Override
    public void disconnect() {
        // If disconnect runs before any connect, Android throws IllegalArgumentException for the
        // unregistered receiver. It is caught so that super.disconnect still runs, and the field
        // is cleared either way.
        if (context != null && locationBroadcastReceiver != null) {
            try {
                context.unregisterReceiver(locationBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            locationBroadcastReceiver = null;
        }
        super.disconnect();
    }

    @Override
    public GnssContent getContent() {
        return mContent;
    }

    @Override
    public GnssData getGnssData() {
        return (GnssData) mNmea0183DataParser.getData();
    }

    @Override
    public void setNmeaParseType(int nmeaParseType) {
        if (mContent == null) {
            return;
        }
        //只接受 10 或 94~99，否则沿用当前解析类型
        if (nmeaParseType != 10
                && !(nmeaParseType >= 94 && nmeaParseType <= 99)) {
            nmeaParseType = mContent.getNmeaParseType();
        }
        mContent.setNmeaParseType(nmeaParseType);
        if (mNmea0183DataParser != null) {
            mNmea0183DataParser.setParseType(nmeaParseType);
        }
    }

    @Override
    public void setDataSyncInterval(int interval) {

    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        mDeviceInfo.deviceType = DeviceType.Gnss;
        mDeviceInfo.deviceName = "GNSS:BroadcastReceiver";
        mDeviceInfo.device = this;
        return mDeviceInfo;
    }

    /**
     * Writes |latitude| as ddmm.mmmmmmmm. For 31.0875, degrees = 31 and minutes = 5.25, so "0" is
     * inserted to keep two minute digits, giving "3105.25000000". The sign is dropped here and
     * expressed by the N/S field instead.
     */
    private static String getStrLat(double latitude) {
        double fLat = Math.abs(latitude);
        int degrees = (int) fLat;
        double minutes = (fLat - degrees) * 60.0;
        return String.format(Locale.ENGLISH, "%02d%s%.8f", degrees, minutes < 10.0 ? "0" : "", minutes);
    }

    /**
     * Same as getStrLat but with three degree digits. For -121.5, degrees = 121 and minutes =
     * 30.0, giving "12130.00000000", and the caller adds "W".
     */
    private static String getStrLon(double longitude) {
        double fLon = Math.abs(longitude);
        int degrees = (int) fLon;
        double minutes = (fLon - degrees) * 60.0;
        return String.format(Locale.ENGLISH, "%03d%s%.8f", degrees, minutes < 10.0 ? "0" : "", minutes);
    }

    @Override
    public void sendDifferentialData(byte[] data) {

    }

    class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the expected action is handled. The extra must be exactly three comma-separated
            // numbers, and anything else is ignored.
            if (intent.getAction().equals("custom_broadcast_location")) {
                String stringLocation = intent.getStringExtra("app_broadcast_location");
                if (stringLocation != null) {
                    // split drops trailing empty strings, so "31.1,121.5," yields two parts and is
                    // ignored.
                    String[] location = stringLocation.split(",");
                    if (location.length == 3) {
                        double latitude;
                        double longitude;
                        double elevation;
                        try {
                            latitude = Double.parseDouble(location[0]);
                            longitude = Double.parseDouble(location[1]);
                            elevation = Double.parseDouble(location[2]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                        String utcTime = "";
                        // Follows the GGA field order: empty UTC time, latitude and hemisphere,
                        // longitude and hemisphere, fix quality 1, satellite count 0, empty HDOP,
                        // then elevation as Double.toString in metres, an empty geoid separation,
                        // and an empty correction age.
                        String data = String.format(Locale.ENGLISH, "$GNGGA,%s,%s,%s,%s,%s,%d,%s,%s,%s,M,%s,M,%s,*61"
                                , utcTime
                                , getStrLat(latitude), latitude < 0 ? "S" : "N"
                                , getStrLon(longitude), longitude < 0 ? "W" : "E"
                                , 1
                                , 0
                                , ""
                                , elevation
                                , ""
                                , "");
                        // NMEA sentences end with CR LF, so the parser receives a complete
                        // sentence. Every character is ASCII, so the default charset in getBytes
                        // does not change the bytes.
                        data = data + "\r\n";
                        byte[] bytes = data.getBytes();
                        try {
                            // Parser exceptions are caught and printed so that one bad broadcast
                            // does not escape onReceive.
                            parseData(bytes, bytes.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


}
