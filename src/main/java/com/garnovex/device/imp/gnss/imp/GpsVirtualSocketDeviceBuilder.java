/*
 * Collects the settings for a GpsVirtualSocketDevice. content reads host and port and also passes
 * the content to a SocketDefaultDeviceBuilder. validate checks only this builder's host and port,
 * and build hands this builder to the device constructor.
 */
package com.garnovex.device.imp.gnss.imp;

import android.text.TextUtils;

import com.garnovex.device.imp.socket.imp.SocketDefaultDeviceBuilder;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * Virtual (education) GNSS receiver over TCP: content keys host and port.
 */
public class GpsVirtualSocketDeviceBuilder extends DeviceBuilder {
    DeviceBuilder mSocketDeviceBuilder = new SocketDefaultDeviceBuilder();
    BaseDeviceContent mContent;
    String mHost;
    int mPort;

    public GpsVirtualSocketDeviceBuilder() {
        super();
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;
        mHost = content.get("host", "");
        // A missing port defaults to 0, which validate rejects.
        mPort = content.get("port", 0);
        mSocketDeviceBuilder.content(content);
        return this;
    }

    @Override
    public boolean validate() {
        // For example, a non-empty host with port 9000 passes, while an empty host or port 0
        // fails. The inner builder's validate is not consulted.
        return !TextUtils.isEmpty(mHost) && mPort > 0;
    }

    @Override
    public GpsVirtualSocketDeviceImp build() {
        return new GpsVirtualSocketDeviceImp(this);
    }
}
