/*
 * Collects NTRIP connection settings from a BaseDeviceContent and builds a CorsNtripDeviceImp,
 * which reads these package-private fields directly from the builder. content should therefore run
 * before build. Each missing key falls back to an empty string, to false, or to port 5050.
 */
package com.garnovex.device.imp.cors.imp;

import android.text.TextUtils;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

public class CorsNtripDeviceBuilder extends DeviceBuilder {

    String mHost;
    int mPort;
    boolean mIsCmcc;
    String mUserName;
    String mPassword;
    String mMountPoint;
    String mAuthorization;
    String mClientName;
    BaseDeviceContent mContent;

    @Override
    public Device build() {
        return new CorsNtripDeviceImp(this);
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        this.mContent = content;
        mHost = content.get("NTRIP_SERVER_HOST", "");
        // The port defaults to 5050.
        mPort = content.get("NTRIP_SERVER_PORT", 5050);
        mUserName = content.get("NTRIP_USERNAME", "");
        mPassword = content.get("NTRIP_PASSWORD", "");
        mMountPoint = content.get("NTRIP_MOUNTPOINT", "");
        mAuthorization = content.get("NTRIP_AUTHORIZATION", "");
        mClientName = content.get("NTRIP_CLIENT_NAME", "");
        mIsCmcc = content.get("NTRIP_IS_CMCC", false);
        return this;
    }

    @Override
    public boolean validate() {
        // Only the host is required; an empty user name, password or mount point still validates.
        return !TextUtils.isEmpty(mHost);
    }
}
