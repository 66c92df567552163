/*
 * A CORS device that speaks NTRIP through two socket devices built from the same settings. One
 * carries the configured mount point, parses replies as differential data and serves as this
 * device's data link. The other uses an empty mount point and parses replies as a mount-point
 * list. connect, disconnect and destroy run through super and then on the list device. login with
 * a name logs the differential device into that mount point, while an empty name makes the list
 * device log in with "". Data getters read through to the two Ntrip APIs, and GGA goes out over
 * the data link only while logged in.
 */
package com.garnovex.device.imp.cors.imp;

import android.text.TextUtils;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.api.Ntrip;
import com.garnovex.device.imp.cors.CorsDeviceInfo;
import com.garnovex.device.imp.cors.base.BaseCorsDevice;
import com.garnovex.device.imp.ntrip.data.DifferentialData;
import com.garnovex.device.imp.ntrip.data.MountPointsData;
import com.garnovex.device.imp.ntrip.imp.NtripSocketDeviceBuilder;
import com.garnovex.device.imp.ntrip.parser.DifferentialDataParser;
import com.garnovex.device.imp.ntrip.parser.MountPointsDataParser;

class CorsNtripDeviceImp extends BaseCorsDevice {

    CorsNtripDeviceBuilder mBuilder;
    String mMountPoint;
    Device mDiffDataNtripDevice;
    Device mMountPointsNtripDevice;
    Ntrip mDiffDataNtrip;
    Ntrip mMountPointsNtrip;


    public CorsNtripDeviceImp(CorsNtripDeviceBuilder builder) {
        mBuilder = builder;
        mMountPoint = mBuilder.mMountPoint;
        mDeviceInfo = new CorsDeviceInfo();
        // Both devices share host, port, credentials, CMCC flag and content; only this one gets
        // the configured mount point.
        mDiffDataNtripDevice = new NtripSocketDeviceBuilder(builder.mHost, builder.mPort, builder.mUserName, builder.mPassword, builder.mAuthorization, builder.mClientName, builder.mMountPoint, builder.mIsCmcc).content(builder.mContent).build();
        mDiffDataNtrip = (Ntrip) mDiffDataNtripDevice.getAPI();
        mDiffDataNtrip.setParserType(DifferentialDataParser.class);
        // Only the differential device becomes the data link, so the lifecycle overrides below
        // drive the mount-point device explicitly.
        setDataLink(mDiffDataNtripDevice);

        mMountPointsNtripDevice = new NtripSocketDeviceBuilder(builder.mHost, builder.mPort, builder.mUserName, builder.mPassword, builder.mAuthorization, builder.mClientName, "", builder.mIsCmcc).content(builder.mContent).build();
        // As soon as the list device connects it logs in with an empty mount point. Its defined
        // events are re-raised with this device's info.
        mMountPointsNtripDevice.registerEventListener(new DeviceEventListener() {
            @Override
            public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String eventMsg, int errorCode, Object... parameter) {
                if (event == DeviceEvent.DEVICE_CONNECTED) {
                    mMountPointsNtrip.login("");
                }
                if(event == DeviceEvent.DEVICE_DEFINED_EVENT)
                {
                    notifyDeviceEvent(event,getDeviceInfo(),eventMsg,errorCode);
                }
            }
        });
        mMountPointsNtrip = (Ntrip) mMountPointsNtripDevice.getAPI();
        mMountPointsNtrip.setParserType(MountPointsDataParser.class);
    }

    @Override
    public void connect() {
        // super runs first, then the mount-point device, so both connections are started by a
        // single call.
        super.connect();
        mMountPointsNtripDevice.connect();
    }

    @Override
    public void destroy() {
        super.destroy();
        mMountPointsNtripDevice.destroy();
    }

    @Override
    public void disconnect() {
        super.disconnect();
        mMountPointsNtripDevice.disconnect();
    }

    @Override
    public int getCmccRtcmStatus() {
        return mDiffDataNtrip.getCmccRtcmStatus();
    }

    @Override
    public DeviceType getDataLinkType() {
        // The link type is Ntrip, while getDeviceInfo reports Cors as the device type.
        return DeviceType.Ntrip;
    }

    @Override
    public DifferentialData getDifferentialData() {
        return mDiffDataNtrip.getDifferentialData();
    }

    @Override
    public String getMountPoint() {
        // Returns the last value set. login(String) also updates it.
        return mMountPoint;
    }

    @Override
    public MountPointsData getMountPointsData() {
        return mMountPointsNtrip.getMountPointsData();
    }

    @Override
    public boolean isLogin() {
        return mDiffDataNtrip.isLogin();
    }

    @Override
    public void login(String mountPoint) {
        // For an empty or null name, the empty name is stored and the mount-point list is
        // requested again; the differential login is left as it was.
        if (TextUtils.isEmpty(mountPoint)) {
            setMountPoint(mountPoint);
            mMountPointsNtrip.login("");
        } else {
            setMountPoint(mountPoint);
            mDiffDataNtrip.login(mountPoint);
        }
    }

    @Override
    public void sendGGA(String ggaString) {
        // Sent as raw bytes with the platform default charset, and dropped silently while the
        // differential device is not logged in.
        if (isLogin()) {
            sendData(ggaString.getBytes());
        }
    }

    @Override
    public void setMountPoint(String mountPoint) {
        mMountPoint = mountPoint;
    }


    @Override
    public boolean validateConnectParameters() {
        // Connection parameters count as valid exactly when the builder holds a non-empty host.
        return mBuilder.validate();
    }

    @Override
    public CorsDeviceInfo getDeviceInfo() {
        mDeviceInfo.device = this;
        mDeviceInfo.deviceType = DeviceType.Cors;
        // For example, a CMCC host "h" on port 5050 gives "Cors:Ntrip:(CMCC:h:5050)".
        mDeviceInfo.deviceName = "Cors:Ntrip:(" + (mBuilder.mIsCmcc ? "CMCC:" : "") + mBuilder.mHost + ":" + mBuilder.mPort + ")";
        return mDeviceInfo;
    }

    @Override
    public DeviceAPI getAPI() {
        return this;
    }

    @Override
    public void login() {
        // Does nothing without a stored mount point, unlike login("") which requests the list.
        if(!TextUtils.isEmpty(mMountPoint))
        mDiffDataNtrip.login(mMountPoint);
    }
}
