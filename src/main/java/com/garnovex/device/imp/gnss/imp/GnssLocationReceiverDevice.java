/*
 * Turns position data posted as an app broadcast into this device's GNSS data, instead of reading
 * from a stream link. connect registers a receiver for the send-data action and marks the device
 * CONNECT_PREPARED. Each matching broadcast copies its Nmea0183Data into the single nmea0183Data
 * field and notifies listeners, and getGnssData returns that field. disconnect unregisters the
 * receiver before handing over to the base class. Differential corrections bypass the broadcast
 * path and go straight to the shared decoder.
 */
package com.garnovex.device.imp.gnss.imp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcel;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.utils.content.MapContentProvider;

public class GnssLocationReceiverDevice extends BaseGnssDevice {
    /**
     * The device starts UNCONNECTED with a receiver already built but not registered; nothing is
     * received until connect registers it.
     */
    public GnssLocationReceiverDevice(GnssLocationReceiverDeviceBuilder builder) {
        mBuilder = builder;
        context = builder.context;
        mDeviceInfo = new GnssDeviceInfo();
        mContent = new GpsDefaultContent(new MapContentProvider());
        mContent.putAll(builder.baseProviderDeviceContent.getAll());
        locationBroadcastReceiver = newReceiver();
        mConnectionStatus = Device.ConnectionStatus.UNCONNECTED;
    }

    private BroadcastReceiver newReceiver() {
        return new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter only carries this action, but the check keeps the handler ignoring
                // any other intent passed to it.
                if (intent.getAction().equals("location_receiver_device_send_data_action")){
                    Nmea0183Data nmea0183Data = intent.getParcelableExtra("location_receiver_device_location");
                    if (nmea0183Data != null) {
                        // Copy the received data into this device's own data object through a parcel
                        Parcel parcel = Parcel.obtain();
                        parcel.setDataPosition(0);
                        nmea0183Data.writeToParcel(parcel,0);
                        // Rewinds after writing so readFromParcel starts at the first written
                        // byte; without this it would start reading at the end of the data.
                        parcel.setDataPosition(0);
                        // Fills the existing object in place, so callers holding the result of
                        // getGnssData see the new values without fetching it again.
                        GnssLocationReceiverDevice.this.nmea0183Data.readFromParcel(parcel);
                        parcel.recycle();
                        // Listeners are notified only after the whole copy is done, so they never
                        // read a half-filled object.
                        GnssLocationReceiverDevice.this.nmea0183Data.notifyDataChanged();
                    }
                }
            }
        };
    }

    @Override
    public void initDevice() {
    }
    @Override
    public void connect() {
        // The base connect runs first; registration happens only if the device is still not
        // connected after it, and a null context leaves the status unchanged.
        super.connect();
        if (!isConnected()) {
            if (context != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("location_receiver_device_send_data_action");
                // disconnect drops the receiver, so a later connect needs a new one
                if (locationBroadcastReceiver == null) locationBroadcastReceiver = newReceiver();
                // From API 33, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from
                // within the same app; older versions use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(locationBroadcastReceiver,intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(locationBroadcastReceiver,intentFilter);
                }
                // Only CONNECT_PREPARED is set here, not a connected status.
                setConnectionStatus(Device.ConnectionStatus.CONNECT_PREPARED);
            }

        }

    }
    @Override
    public void disconnect() {
        if (context != null && locationBroadcastReceiver != null){
            // Android throws IllegalArgumentException for a receiver that was never registered,
            // for example after a connect that skipped registration; catching it lets disconnect
            // still reach the base class.
            try {
                context.unregisterReceiver(locationBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            locationBroadcastReceiver = null;
        }
        // Runs after unregistering, even when unregistering failed.
        super.disconnect();
    }
    @Override
    public GnssContent getContent() {
        return mContent;
    }

    @Override
    public GnssData getGnssData() {
        return nmea0183Data;
    }
    @Override
    public void setDataSyncInterval(int interval) {

    }

    private BroadcastReceiver locationBroadcastReceiver;

    Nmea0183Data nmea0183Data = new Nmea0183Data();

    @Override
    public void setNmeaParseType(int parseType) {

    }

    /**
     * Only a length from 1 up to the array size is decoded; for a 10-byte array, nLength 12 or 0
     * does nothing. Data is appended before the decode call that consumes it.
     */
    public void parseRTCM(byte[] rtcmData, int nLength) {
        if (nLength > 0 && nLength <= rtcmData.length) {
            GarnoVexDecodeConfig.getDecoderJava().AppendDataRTCM(rtcmData, nLength);
            GarnoVexDecodeConfig.getDecoderJava().DeGpsDataRTCM();
        }
    }

    @Override
    public void sendDifferentialData(byte[] differentialData){
        // Uses the whole array, so an empty array is skipped by parseRTCM.
        parseRTCM(differentialData,differentialData.length);
    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        // Every call refills and returns the same info object.
        mDeviceInfo.deviceType = DeviceType.LocationReceiver;
        mDeviceInfo.deviceName = "GNSS:LocationReceiver";
        mDeviceInfo.device = this;
        return mDeviceInfo;
    }
    private GnssLocationReceiverDeviceBuilder mBuilder;
    private Context context;
}
