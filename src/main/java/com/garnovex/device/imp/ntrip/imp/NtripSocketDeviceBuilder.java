/*
 * Collects NTRIP connection settings and builds an NtripSocketDeviceImp from them. The settings
 * come either from a constructor or from content(), which reads NTRIP_* keys. Both paths also put
 * host and port under "host" and "port" in a BaseDeviceContent and pass it to a fresh
 * SocketDefaultDeviceBuilder, from which the device builds its socket. The device's
 * validateConnectParameters returns validate() unchanged.
 */
package com.garnovex.device.imp.ntrip.imp;

import android.text.TextUtils;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.socket.imp.SocketDefaultDeviceBuilder;

public class NtripSocketDeviceBuilder extends DeviceBuilder {

    public NtripSocketDeviceBuilder(String host, int port, String userName, String password, String userAgent) {
        this(host, port, userName, password, userAgent, "Garnovex/1.0.0");
    }

    public NtripSocketDeviceBuilder(String host, int port, String userName, String password, String userAgent, String clientAgent) {
        this(host, port, userName, password, userAgent, clientAgent, "");
    }

    public NtripSocketDeviceBuilder(String host, int port, String userName, String password, String userAgent, String clientAgent, String mountPoint) {
        this(host, port, userName, password, userAgent, clientAgent, mountPoint, false);
    }

    /**
     * Every shorter constructor ends here. userAgent is stored as the authorization string,
     * clientAgent as the client name and mountPoint as the mount point.
     */
    public NtripSocketDeviceBuilder(String host, int port, String userName, String password, String userAgent, String clientAgent, String mountPoint, boolean isCmcc) {
        this.mHost = host;
        this.mPort = port;
        this.mUserName = userName;
        this.mPassword = password;
        this.mAuthorization = userAgent;
        this.mClientName = clientAgent;
        this.mMountPoint = mountPoint;
        this.mIsCmcc = isCmcc;

        BaseDeviceContent deviceContent = new BaseDeviceContent();
        deviceContent.put("host", mHost);
        deviceContent.put("port", mPort);
        builder = new SocketDefaultDeviceBuilder();
        builder.content(deviceContent);
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent deviceContent) {
        // Missing keys fall back to empty strings, port 0 and false; validate() rejects an empty
        // host or port 0. The client name falls back to the same default that the field starts
        // with.
        mHost = deviceContent.get("NTRIP_SERVER_HOST", "");
        mPort = deviceContent.get("NTRIP_SERVER_PORT", 0);
        mUserName = deviceContent.get("NTRIP_USERNAME", "");
        mPassword = deviceContent.get("NTRIP_PASSWORD", "");
        mAuthorization = deviceContent.get("NTRIP_AUTHORIZATION", "");
        mMountPoint = deviceContent.get("NTRIP_MOUNTPOINT", "");
        mClientName = deviceContent.get("NTRIP_CLIENT_NAME", "Garnovex/1.0.0");
        mIsCmcc = deviceContent.get("NTRIP_IS_CMCC",false);

        // The caller's content object is written to, so the same map also carries host and port
        // for the socket builder.
        deviceContent.put("host", mHost);
        deviceContent.put("port", mPort);
        builder = new SocketDefaultDeviceBuilder();
        builder.content(deviceContent);
        return this;
    }

    @Override
    public boolean validate() {
        // Only host and port are checked, so empty credentials or an empty mount point still pass;
        // for example, host "" or port 0 gives false.
        if (TextUtils.isEmpty(mHost) || mPort == 0)
            return false;
        return true;
    }

    @Override
    public Device build() {
        return new NtripSocketDeviceImp(this);
    }

    String mHost;
    int mPort;
    String mUserName;
    String mPassword;
    String mAuthorization;
    String mClientName = "Garnovex/1.0.0";
    String mMountPoint = "";
    /**
     * Replaced by each constructor call and each content() call; NtripSocketDeviceImp builds its
     * socket device from whichever one is current.
     */
    SocketDefaultDeviceBuilder builder;

    boolean mIsCmcc = false;
}
