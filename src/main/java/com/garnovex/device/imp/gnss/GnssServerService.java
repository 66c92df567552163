package com.garnovex.device.imp.gnss;

import android.app.Service;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.IContentProvider;
import com.garnovex.device.IGnssDevice;
import com.garnovex.device.IGnssDeviceListener;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.content.IContentProviderDefaultImp;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bound service that exposes DeviceManager.rtkDevice to clients through the IGnssDevice binder. It
 * forwards data changes, device events and raw data-link bytes to every registered
 * IGnssDeviceListener.
 */
public class GnssServerService extends Service implements Data.OnDataChangedListener, DeviceEventListener {
    public static final String ACTION_SERVICE_BIND = "com.garnovex.device.gnss.GnssServerService";
    GnssDeviceServiceImp gnssDeviceServiceImp = null;
    Gnss mGnss = null;
    Nmea0183Data mGnssData = null;
    GnssContent mGnssContent = null;
    Device mDataLink = null;

    class GnssDeviceServiceImp extends IGnssDevice.Stub {
        /**
         * Synchronized because binder calls to register and unregister can arrive on different
         * binder threads.
         */
        List<IGnssDeviceListener> gnssDeviceListeners = Collections.synchronizedList(new ArrayList<>());
        IContentProviderDefaultImp contentProvider;

        @Override
        public void connect() {
            DeviceManager.rtkDevice.connect();
        }

        @Override
        public int connectionStatus() {
            Device.ConnectionStatus connectionStatus = DeviceManager.rtkDevice.connectionStatus();
            // The connection status is sent as an int. It is written into a scratch Parcel, then
            // the first int is read back, so this relies on writeToParcel writing that int first.
            Parcel parcel = Parcel.obtain();
            parcel.setDataPosition(0);
            connectionStatus.writeToParcel(parcel, 0);
            // Rewind the Parcel, or readInt would start after the data just written.
            parcel.setDataPosition(0);
            int result;
            result = parcel.readInt();
            parcel.recycle();
            return result;

        }

        @Override
        public DeviceInfo deviceInfo() {
            return DeviceManager.rtkDevice.deviceInfo();
        }

        @Override
        public DeviceType deviceType() {
            return DeviceManager.rtkDevice.getDeviceType();
        }

        @Override
        public void disconnect() {
            DeviceManager.rtkDevice.disconnect();
        }

        @Override
        public long getAutoReConnectIntervalMilli() {
            return DeviceManager.rtkDevice.getAutoReConnectIntervalMilli();
        }

        @Override
        public IContentProvider getContentProvider() {
            return contentProvider;
        }

        @Override
        public DeviceInfo getDataLinkDeviceInfo() {
            return DeviceManager.rtkDevice.getDataLinkDeviceInfo();
        }

        @Override
        public DeviceType getDataLinkDeviceType() {
            return DeviceManager.rtkDevice.getDataLinkType();
        }

        @Override
        public void initDevice() {
            DeviceManager.rtkDevice.initDevice();
        }

        @Override
        public boolean isAutoReConnectEnabled() {
            return DeviceManager.rtkDevice.isAutoReConnectEnabled();
        }

        @Override
        public boolean isConnected() {
            return DeviceManager.rtkDevice.isConnected();
        }

        @Override
        public boolean isConnecting() {
            return DeviceManager.rtkDevice.isConnecting();
        }

        @Override
        public boolean isDataLink() {
            return DeviceManager.rtkDevice.isDataLink();
        }

        @Override
        public boolean isDestroyed() {
            return DeviceManager.rtkDevice.isDestroyed();
        }

        @Override
        public boolean isUnConnected() {
            return DeviceManager.rtkDevice.isUnConnected();
        }

        @Override
        public void registerGnssDeviceListener(IGnssDeviceListener gnssDeviceListener) {
            // Null is ignored, and a listener that is already registered is not added again, so
            // each listener gets each callback only once.
            if (gnssDeviceListener != null) {
                if (!gnssDeviceListeners.contains(gnssDeviceListener)) {
                    gnssDeviceListeners.add(gnssDeviceListener);
                }
            }

        }

        @Override
        public boolean sendData(byte[] data) {
            return DeviceManager.rtkDevice.sendData(data);
        }

        @Override
        public void sendDifferentialData(byte[] data) {
            DeviceManager.rtkDevice.sendDifferentialData(data);
        }

        @Override
        public void setAutoReconnect(boolean autoReconnect, long reconnIntervalMilli) {
            DeviceManager.rtkDevice.setAutoReconnect(autoReconnect, reconnIntervalMilli);
        }

        @Override
        public void setDataSyncInterval(int dataSyncInterval) {
            // The device API is cast to Gnss, so this throws ClassCastException if the current
            // device API is not a Gnss.
            Gnss gnss = (Gnss) DeviceManager.rtkDevice.getDeviceAPI();
            gnss.setDataSyncInterval(dataSyncInterval);
        }

        @Override
        public void setMaxConnectionWaitingTime(int maxConnectionWaitingTime) {
            DeviceManager.rtkDevice.setMaxConnectionWaitingTime(maxConnectionWaitingTime);
        }

        @Override
        public void setNmeaParseType(int nmeaParseType) {
            Gnss gnss = (Gnss) DeviceManager.rtkDevice.getDeviceAPI();
            gnss.setNmeaParseType(nmeaParseType);
        }

        @Override
        public void unRegisterGnssDeviceListener(IGnssDeviceListener gnssDeviceListener) {
            // Null or unknown listeners leave the list unchanged.
            if (gnssDeviceListener != null) {
                if (gnssDeviceListeners.contains(gnssDeviceListener)) {
                    gnssDeviceListeners.remove(gnssDeviceListener);
                }
            }
        }

    }

    /**
     * Return the communication channel to the service.
     *
     * @param intent The Intent that was used to bind to this service.
     * @return Return an IBinder through which clients can call on to the
     * service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return gnssDeviceServiceImp;
    }

    /**
     * Called by the system when the service is first created.  Do not call this method directly.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        gnssDeviceServiceImp = new GnssDeviceServiceImp();
        // The event listener is registered after gnssDeviceServiceImp is assigned, because onEvent
        // reads that field.
        DeviceManager.rtkDevice.registerEventListener(GnssServerService.this);
        mGnss = (Gnss) DeviceManager.rtkDevice.getDeviceAPI();
        mGnssData = (Nmea0183Data) mGnss.getGnssData();
        mGnssContent = mGnss.getContent();
        mGnss.getGnssData().registerOnDataChangedListener(this);
        // The content provider wraps the same GnssContent that the Gnss device API holds.
        gnssDeviceServiceImp.contentProvider = new IContentProviderDefaultImp((BaseDeviceContent) mGnssContent);
        Log.e("DeviceEvent", "GnssServerService启动");
    }


    @Override
    public void onDataChanged() {
        // Every listener receives the same mGnssData instance. A listener whose client has died is
        // removed; any other RemoteException is only printed, and the loop carries on with the
        // remaining listeners.
        for (IGnssDeviceListener iGnssDeviceListener : new ArrayList<>(gnssDeviceServiceImp.gnssDeviceListeners)) {
            try {
                iGnssDeviceListener.onDataChanged(mGnssData);
            } catch (DeadObjectException e) {
                gnssDeviceServiceImp.gnssDeviceListeners.remove(iGnssDeviceListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed.  The
     * service should clean up any resources it holds (threads, registered
     * receivers, etc) at this point.  Upon return, there will be no more calls
     * in to this Service object and it is effectively dead.  Do not call this method directly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.rtkDevice.unRegisterEventListener(GnssServerService.this);
        mGnss.getGnssData().unRegisterOnDataChangedListener(this);
        if (mDataLink != null) {
            mDataLink.unRegisterParser(rawDataParser);
        }
    }

    @Override
    public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, String msg, int errorCode, Object... params) {
        if (deviceEvent == DeviceEvent.DEVICE_CONNECTED) {
            // The raw-data parser is registered on the data-link device each time the device
            // connects, so clients get the raw bytes through onRawData.
            mDataLink = DeviceManager.rtkDevice.getDataLinkDevice();
            mDataLink.registerParser(rawDataParser);
        }
        for (IGnssDeviceListener iGnssDeviceListener : new ArrayList<>(gnssDeviceServiceImp.gnssDeviceListeners)) {
            // Each listener gets a new argument list built from the varargs.
            List<Object> arrayList = new ArrayList<Object>();
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    Object object = params[i];
                    if (object != null) {
                        // Boxed numbers and booleans are sent as they are. Every other non-null
                        // argument is sent as its toString(), and null arguments stay null.
                        if (object instanceof Number || object instanceof Boolean) {
                            arrayList.add(object);
                        } else {
                            arrayList.add(object.toString());
                        }
                    } else {
                        arrayList.add(object);
                    }
                }
            }
            try {
                iGnssDeviceListener.onEvent(deviceEvent, deviceInfo, msg, errorCode, arrayList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards each chunk of raw bytes, with its length, unchanged to all listeners. Its getData
     * returns null because this parser keeps no Data.
     */
    Parser rawDataParser = new Parser() {
        @Override
        public void parse(byte[] bytes, int length) {
            for (IGnssDeviceListener iGnssDeviceListener : new ArrayList<>(gnssDeviceServiceImp.gnssDeviceListeners)) {
                try {
                    iGnssDeviceListener.onRawData(bytes, length);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public Data getData() {
            return null;
        }
    };
}
