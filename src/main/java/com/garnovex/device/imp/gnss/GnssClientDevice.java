/*
 * Proxies a GNSS device that lives in another app's bound service, reached through an AIDL
 * interface. The constructor binds to that service by action and package, and binds again whenever
 * an app-start broadcast arrives. The connection callbacks pass the remote interface to
 * setGnssDevice, which moves the listener registration and swaps the content provider. Nearly
 * every Gnss method forwards to the remote interface when one is bound and otherwise returns a
 * fixed fallback, printing and swallowing the RemoteException. Data pushed by the service is
 * copied into one local Nmea0183Data through a Parcel round trip, so callers keep the same data
 * object across rebinds.
 */
package com.garnovex.device.imp.gnss;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.IContentProvider;
import com.garnovex.device.IGnssDevice;
import com.garnovex.device.IGnssDeviceListener;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.AIDLContentProvider;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.utils.content.MapContentProvider;

import java.util.Arrays;
import java.util.List;

public class GnssClientDevice extends BaseGnssDevice {

    /**
     * Stays null when the constructor gets a null context or an empty package name. In that case
     * nothing is bound, no receiver is registered, and destroy skips unbinding.
     */
    Context mContext;

    /**
     * The same instance is returned by getGnssData for this object's whole life. Remote updates
     * overwrite its contents in place and never replace it.
     */
    Nmea0183Data mGnssData = new Nmea0183Data();

    /**
     * A connected binder is wrapped into an IGnssDevice proxy. On disconnect the proxy is dropped,
     * so the forwarding methods fall back to their defaults until the service connects again.
     */
    ServiceConnection mGnssServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            setGnssDevice(IGnssDevice.Stub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            setGnssDevice(null);
        }
    };

    /**
     * Null whenever no service is bound, so each forwarding method checks it before calling.
     */
    IGnssDevice mGnssDevice;

    /**
     * Passed to setPackage so the bind intent targets this one package.
     */
    String mServicePackageName;

    IGnssDeviceListener mGnssDeviceListener = new IGnssDeviceListener.Stub() {
        @Override
        public void onDataChanged(Nmea0183Data nmea0183Data) throws RemoteException {
            // The incoming object is serialized and read back into mGnssData instead of being
            // assigned, so the instance callers hold stays the same. The position is reset before
            // writing and again before reading, so readFromParcel starts at the first byte
            // written.
            Parcel p = Parcel.obtain();
            p.setDataPosition(0);
            nmea0183Data.writeToParcel(p, 0);
            p.setDataPosition(0);
            mGnssData.readFromParcel(p);
            // Local listeners are notified only after the whole copy is finished.
            mGnssData.notifyDataChanged();
            // Returns the parcel to the pool; it must not be touched after this.
            p.recycle();
        }

        @Override
        public void onRawData(byte[] rawData, int length) throws RemoteException {
            try {
                // Parse failures are printed and do not escape this callback.
                parseData(rawData, length);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEvent(DeviceEvent eventType, DeviceInfo deviceInfo, String text, int errorCode, List args) throws RemoteException{
            // The list is copied into an Object[] for the varargs overload. A null or empty list
            // uses the overload without extra arguments. The remote DeviceInfo is not forwarded;
            // null is passed in its place.
            if (args != null && args.size() > 0) {
                Object[] objects = new Object[args.size()];
                for(int index = 0; index < args.size(); ++index){
                    objects[index] = args.get(index);
                }
                notifyDeviceEvent(eventType, null, text, errorCode, objects);
            } else {
                notifyDeviceEvent(eventType, null, text, errorCode);
            }
        }
    };

    //收到APP_START广播时重新绑定服务
    BroadcastReceiver mGnssServiceBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bindService();
        }
    };


    /**
     * mDeviceInfo and mContent are set before the argument check, so the getters work even when
     * the object never binds.
     */
    public GnssClientDevice(Context context, String servicePackageName) {
        mDeviceInfo = new GnssDeviceInfo();
        mContent = new GpsDefaultContent(new MapContentProvider());
        if (context == null || TextUtils.isEmpty(servicePackageName))
            return;
        mContext = context.getApplicationContext();
        mServicePackageName = servicePackageName;
        // Binding comes first; later app-start broadcasts call bindService again through the
        // receiver.
        bindService();
        IntentFilter filter =new IntentFilter("com.garnovex.APP_START");
        mContext.registerReceiver(mGnssServiceBr,filter);
    }

    private void bindService() {
        // setPackage makes the intent explicit, which Android requires for bindService.
        // BIND_AUTO_CREATE starts the service if it is not already running.
        Intent intent = new Intent();
        intent.setAction("com.garnovex.device.gnss.GnssServerService");
        intent.setPackage(mServicePackageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.bindService(intent, mGnssServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void connect() {
        if (mGnssDevice != null) {
            try {
                mGnssDevice.connect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Device.ConnectionStatus connectionStatus() {
        if (mGnssDevice != null) {
            try {
                // The remote status arrives as an int. It is written to a parcel and decoded by
                // the enum's CREATOR, so the int-to-constant mapping is whatever CREATOR reads.
                // The finally block recycles the parcel even if decoding throws. When unbound or
                // when the remote call fails, the method returns UNCONNECTED.
                int connectionStatus = mGnssDevice.connectionStatus();
                Parcel p = Parcel.obtain();
                try {
                    p.setDataPosition(0);
                    p.writeInt(connectionStatus);
                    p.setDataPosition(0);
                    return Device.ConnectionStatus.CREATOR.createFromParcel(p);
                } finally {
                    p.recycle();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return Device.ConnectionStatus.UNCONNECTED;
    }

    @Override
    public void destroy() {
        // The base class is torn down first. Unbinding and unregistering happen only when the
        // constructor actually bound. unbindService does not trigger onServiceDisconnected, so
        // setGnssDevice(null) is called here to unregister the listener from the old remote
        // device.
        super.destroy();
        if (mContext != null) {
            mContext.unbindService(mGnssServiceConnection);
            mContext.unregisterReceiver(mGnssServiceBr);
        }
        setGnssDevice(null);
    }

    @Override
    public void disconnect() {
        if (mGnssDevice != null) {
            try {
                mGnssDevice.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public long getAutoReConnectIntervalMilli() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.getAutoReConnectIntervalMilli();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Zero is returned both when unbound and when the remote call fails.
        return 0;
    }

    @Override
    public GnssContent getContent() {
        return mContent;
    }

    @Override
    public DeviceInfo getDataLinkDeviceInfo() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.getDataLinkDeviceInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // When unbound, this falls back to the locally held info.
        return deviceInfo();
    }

    @Override
    public DeviceType getDataLinkType() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.getDataLinkDeviceType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return deviceInfo().deviceType;
    }

    @Override
    public DeviceType getDeviceType() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.deviceType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return deviceInfo().deviceType;
    }

    @Override
    public GnssData getGnssData() {
        return mGnssData;
    }

    @Override
    public void initDevice() {
        if (mGnssDevice != null) {
            try {
                mGnssDevice.initDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAutoReConnectEnabled() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.isAutoReConnectEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isConnected() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.isConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isConnecting() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.isConnecting();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isDataLink() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.isDataLink();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The unbound fallbacks differ: isDataLink and isUnConnected report true, while the other
        // flags report false.
        return true;
    }

    @Override
    public boolean isDestroyed() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.isDestroyed();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isUnConnected() {
        if (mGnssDevice != null) {
            try {
                return mGnssDevice.isUnConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean sendData(byte[] data, int startIndex, int length) {
        if (mGnssDevice != null) {
            try {
                if (startIndex == 0 && length == data.length)
                    return mGnssDevice.sendData(data);
                else {
                    if (startIndex >= 0 && length <= data.length && length +startIndex <= data.length ) {
                        byte[] sendOrder = Arrays.copyOfRange(data, startIndex, length + startIndex);
                        return mGnssDevice.sendData(sendOrder);
                    }
                }
            }
            catch(Exception e){
                Log.i("GnssClientDevice","SendData failed:"+e.getLocalizedMessage());
            }
        }
        return false;
    }

    @Override
    public void sendDifferentialData(byte[] data) {
        if (mGnssDevice != null) {
            try {
                mGnssDevice.sendDifferentialData(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAutoReconnect(boolean enable, long autoReconnectInterval) {
        if (mGnssDevice != null) {
            try {
                mGnssDevice.setAutoReconnect(enable, autoReconnectInterval);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void setBuilder(DeviceManager.Builder builder) {
        // Connection settings cannot be passed through the remote interface, so this only logs.
        Log.e("DeviceEvent", "不支持通过AIDL设置GNSS设备的连接信息");
    }

    @Override
    public void setDataSyncInterval(int dataSyncInterval) {
        if (mGnssDevice != null) {
            try {
                mGnssDevice.setDataSyncInterval(dataSyncInterval);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field is swapped before the old device is touched, so forwarding calls see the new one
     * at once. The listener is unregistered from the old device even when the new one is null. A
     * failing unregister is printed and the new device is still set up. The content provider
     * becomes an AIDL wrapper when the remote device offers one, and a fresh empty map otherwise.
     * If registration throws, the provider is left unchanged.
     */
    public void setGnssDevice(IGnssDevice gnssDevice) {
        IGnssDevice oldDevice = mGnssDevice;
        mGnssDevice = gnssDevice;
        if(oldDevice != null) {
            try {
                oldDevice.unRegisterGnssDeviceListener(mGnssDeviceListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mGnssDevice != null) {
            try {
                mGnssDevice.registerGnssDeviceListener(mGnssDeviceListener);
                IContentProvider contentProvider = mGnssDevice.getContentProvider();
                if(contentProvider != null) {
                    ((GpsDefaultContent)mContent).setContentProvider(new AIDLContentProvider(contentProvider));
                } else {
                    ((GpsDefaultContent)mContent).setContentProvider(new MapContentProvider());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setMaxConnectionWaitingTime(int timeSpan) {
        if (mGnssDevice != null) {
            try {
                mGnssDevice.setMaxConnectionWaitingTime(timeSpan);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setNmeaParseType(int nmeaParseType) {
        if (mGnssDevice != null) {
            try {
                mGnssDevice.setNmeaParseType(nmeaParseType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Gnss getAPI() {
        return this;
    }

    @Override
    protected boolean shouldListenStatus() {
        return false;
    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        // Each call copies the remote fields into the same mDeviceInfo and prefixes the name with
        // "GNSSClient:". When unbound or when the call fails, the values from the last successful
        // copy stay.
        DeviceInfo source = null;
        if(mGnssDevice != null) {
            try {
                source = mGnssDevice.deviceInfo();
                mDeviceInfo.aliasName = source.aliasName;
                mDeviceInfo.brand = source.brand;
                mDeviceInfo.deviceName = "GNSSClient:"+source.deviceName;
                mDeviceInfo.deviceType = source.deviceType;
                mDeviceInfo.productType = source.productType;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // device always points at this proxy, not at the remote device.
        mDeviceInfo.device = this;

        return mDeviceInfo;
    }
}
