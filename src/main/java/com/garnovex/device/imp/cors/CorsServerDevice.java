/*
 * Forwards the Cors API of a data link built from a DeviceManager.Builder, so setBuilder must run
 * before the forwarding methods do anything. Each forwarding method checks mCors first and falls
 * back to -1, null, false or no action when it is absent. The mount-point and differential data
 * are mirrored into this device's own objects through listeners on the link's data. Observers
 * holding those objects therefore keep receiving changes when the link is replaced. getDeviceInfo
 * rebuilds the info from the link on every call.
 */
package com.garnovex.device.imp.cors;

import android.util.Log;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Cors;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.imp.cors.base.BaseCorsDevice;
import com.garnovex.device.imp.ntrip.data.DifferentialData;
import com.garnovex.device.imp.ntrip.data.MountPointsData;

public class CorsServerDevice extends BaseCorsDevice {
    /**
     * The Cors API of the current data link. It is null until setBuilder finds a link whose API is
     * non-null.
     */
    private Cors mCors;
    /**
     * Owned by this device and handed to callers; it is filled only by copies taken from the
     * link's mount-point data.
     */
    private MountPointsData mMountPointsData = new MountPointsData();
    private DifferentialData mDifferentialData = new DifferentialData();
    /**
     * The last Cors API that listeners were attached to, kept so that repeated setBuilder calls
     * with the same link do not register duplicate listeners.
     */
    private Cors mRegisteredCors;

    public CorsServerDevice() {

        // Created once here; getDeviceInfo overwrites its fields on each call instead of
        // allocating new info.
        this.mDeviceInfo = new CorsDeviceInfo();
    }

    @Override
    public int getCmccRtcmStatus() {
        if (mCors != null)
            return mCors.getCmccRtcmStatus();
        return -1;
    }


    @Override
    public DifferentialData getDifferentialData() {
        return mDifferentialData;
    }

    @Override
    public String getMountPoint() {
        if (mCors != null)
            return mCors.getMountPoint();
        return null;
    }

    @Override
    public MountPointsData getMountPointsData() {
        return mMountPointsData;
    }

    @Override
    public boolean isLogin() {
        if (mCors != null)
            return mCors.isLogin();
        return false;
    }

    @Override
    public void login(String mountPoint) {
        if (mCors != null)
            mCors.login(mountPoint);
    }

    @Override
    public void sendGGA(String ggaString) {
        if (mCors != null)
            mCors.sendGGA(ggaString);
    }

    @Override
    public synchronized void setBuilder(DeviceManager.Builder mDeviceManagerBuilder) {
        // The superclass sees every builder, including one that is rejected just below because the
        // device is still connected.
        super.setBuilder(mDeviceManagerBuilder);

        // The link is replaced only while unconnected; otherwise an error is logged and the
        // existing mDataLink stays in use.
        if (mConnectionStatus == Device.ConnectionStatus.UNCONNECTED) {

            this.mDeviceManagerBuilder = mDeviceManagerBuilder;
            setDataLink(mDeviceManagerBuilder.build());
        } else {
            Log.e("DeviceEvent","setBuilder前需要先断开设备连接或设备未被销毁");
        }
        // mCors is always re-read from whichever link is current, including after a rejected
        // builder. Listeners are registered on that link's data objects only once per Cors API.
        mCors = null;
        if (mDataLink != null) {

            // The cast requires the link's API to implement Cors; any other API type throws
            // ClassCastException here.
            mCors = (Cors) mDataLink.getDeviceAPI();
            if (mCors != null && mCors != mRegisteredCors) {
                mRegisteredCors = mCors;
                final MountPointsData mountPointsData = mCors.getMountPointsData();
                mountPointsData.registerOnDataChangedListener(new Data.OnDataChangedListener() {
                    @Override
                    public void onDataChanged() {

                        // The lists are copied into this device's own object before notifying, so
                        // observers of this device see the change.
                        mMountPointsData.setMountPoints( mountPointsData.getMountPoints());
                        mMountPointsData.setMountPointsDetail(mountPointsData.getMountPointsDetail());
                        mMountPointsData.notifyDataChanged();
                    }
                });
                final DifferentialData differentialData = mCors.getDifferentialData();
                differentialData.registerOnDataChangedListener(new Data.OnDataChangedListener() {
                    @Override
                    public void onDataChanged() {
                        // Shares the link's differentialData value with this device's object, then
                        // notifies this device's own observers.
                        mDifferentialData.differentialData = differentialData.differentialData;
                        mDifferentialData.notifyDataChanged();

                    }
                });
            }
        }
    }

    @Override
    public void setMountPoint(String mountPoint) {
        if (mCors != null)
            mCors.setMountPoint(mountPoint);
    }

    @Override
    public CorsDeviceInfo getDeviceInfo() {
        if (mCors != null) {
            DeviceInfo deviceInfo=mCors.getDeviceInfo();
            // Copies the link's info, prefixing its name, e.g. "Ntrip1" becomes
            // "CorsServer:Ntrip1".
            mDeviceInfo.aliasName=deviceInfo.aliasName;
            mDeviceInfo.brand=deviceInfo.brand;
            mDeviceInfo.deviceName= "CorsServer:"+ deviceInfo.deviceName;
            mDeviceInfo.deviceType=deviceInfo.deviceType;
            mDeviceInfo.productType=deviceInfo.productType;
        }
        else {
            // Only the name and type are reset here, so aliasName, brand and productType keep any
            // values copied while a link was present.
            mDeviceInfo.deviceName = "CorsServer(NoDataLink)";
            mDeviceInfo.deviceType = DeviceType.Cors;
        }
        return mDeviceInfo;
    }

    @Override
    public void login() {
        if (mCors != null)
            mCors.login();
    }

    @Override
    public Cors getAPI() {
        // Returns itself typed as Cors, so API callers go through the null-checked forwarding
        // methods.
        return this;
    }
}
