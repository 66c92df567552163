/*
 * Wraps a GNSS device built locally from a DeviceManager.Builder and exposes it through the Gnss
 * API with its own stable data object. setBuilder is accepted only while the device is
 * unconnected. It builds the inner device and takes its Gnss API. It then mirrors that device's
 * data into mGnssData through a Parcel copy on each change and shares its content provider.
 * setDataLink clears the listeners on the previous inner device's data, so old mirroring callbacks
 * stop. Command and settings calls go to the inner API when present and are dropped otherwise.
 */
package com.garnovex.device.imp.gnss;

import android.os.Parcel;
import android.util.Log;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.command.Command;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.utils.content.BaseContentProvider;
import com.garnovex.utils.content.MapContentProvider;

public class GnssServerDevice extends BaseGnssDevice {

    Nmea0183Data mGnssData = new Nmea0183Data();

    /**
     * Null until setBuilder builds a data link whose API is present. The built device's API must
     * implement Gnss, or the cast throws.
     */
    Gnss mGnss;

    public GnssServerDevice() {
        mDeviceInfo = new GnssDeviceInfo();
        mContent = new GpsDefaultContent(new MapContentProvider());
    }

    @Override
    public GnssContent getContent() {
        return mContent;
    }

    @Override
    public DeviceType getDataLinkType() {
        return mDataLink != null ? mDataLink.getDataLinkType() : DeviceType.None;
    }

    @Override
    public GnssData getGnssData() {
        return mGnssData;
    }

    @Override
    public void initDevice() {
        if (mGnss != null) {
            mGnss.initDevice();
        }
    }

    @Override
    public void sendCMD(Command cmd) {
        if (mGnss != null)
            mGnss.sendCMD(cmd);
    }

    @Override
    public void sendDifferentialData(byte[] differentialData) {
        if (mGnss != null) {
            mGnss.sendDifferentialData(differentialData);
        }
    }

    @Override
    public synchronized void setBuilder(DeviceManager.Builder deviceManagerBuilder) {
        super.setBuilder(deviceManagerBuilder);
        // The base setBuilder runs first in every case. A new link is built only while
        // unconnected; otherwise the call just logs and keeps the current link.
        if (mConnectionStatus == Device.ConnectionStatus.UNCONNECTED) {//设备未连接状态才能进行设置连接
            mDeviceManagerBuilder = deviceManagerBuilder;
            setDataLink(mDeviceManagerBuilder.build());
            // Reset first so a failed build or a missing API leaves no stale reference.
            mGnss = null;
            if (mDataLink != null) {
                mGnss = (Gnss) mDataLink.getDeviceAPI();
                if (mGnss != null) {
                    final GnssData gnssData = mGnss.getGnssData();
                    // The same parcel copy as on the client keeps the mGnssData instance stable
                    // while its contents follow the inner device.
                    gnssData.registerOnDataChangedListener(new Data.OnDataChangedListener() {
                        @Override
                        public void onDataChanged() {
                            Parcel p = Parcel.obtain();
                            p.setDataPosition(0);
                            gnssData.writeToParcel(p, 0);
                            p.setDataPosition(0);
                            mGnssData.readFromParcel(p);
                            mGnssData.notifyDataChanged();
                            p.recycle();
                        }
                    });

                    //共用底层的ContentProvider
                    GnssContent content = mGnss.getContent();
                    // Both contents then read and write one shared store. When the inner content
                    // is not a BaseDeviceContent, the current provider is kept.
                    if(content instanceof BaseDeviceContent) {
                        BaseContentProvider contentProvider = ((BaseDeviceContent)content).getContentProvider();
                        ((GpsDefaultContent)mContent).setContentProvider(contentProvider);
                    }
                }
            }
        } else {
            Log.e("DeviceEvent", "setBuilder前需要先断开设备连接或设备未被销毁");
        }
    }

    @Override
    protected synchronized void setDataLink(Device device) {
        // This removes every listener on the old link's data, including the mirroring one added in
        // setBuilder, before the link is replaced.
        if (mDataLink != null) {
            Gnss gnss = (Gnss)mDataLink.getDeviceAPI();
            Data gnssData = gnss != null ? gnss.getGnssData() : null;
            if(gnssData != null) {
                gnssData.clearListeners();
            }
        }
        super.setDataLink(device);
    }

    @Override
    public void setDataSyncInterval(int dataSyncInterval) {
        if (mGnss != null) {
            mGnss.setDataSyncInterval(dataSyncInterval);
        }
    }

    @Override
    public void setNmeaParseType(int nmeaParseType) {
        if (mGnss != null) {
            mGnss.setNmeaParseType(nmeaParseType);
        }
    }

    @Override
    public boolean validateConnectParameters() {
        // Returns false when no builder has been set yet.
        return mDeviceManagerBuilder == null ? false : mDeviceManagerBuilder.validate();
    }

    @Override
    public Gnss getAPI() {
        return this;
    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        if(mGnss != null) {
            DeviceInfo source = mGnss.getDeviceInfo();
            mDeviceInfo.aliasName = source.aliasName;
            mDeviceInfo.brand = source.brand;
            mDeviceInfo.deviceName = "GNSSServer:"+source.deviceName;
            mDeviceInfo.deviceType = source.deviceType;
            mDeviceInfo.productType = source.productType;
        } else {
            // When there is no inner API, only the name and type are overwritten. Any other fields
            // keep their earlier values.
            mDeviceInfo.deviceName = "GNSSServer(NoDataLink)";
            mDeviceInfo.deviceType = DeviceType.Gnss;
        }
        mDeviceInfo.device = this;
        return mDeviceInfo;
    }
}
