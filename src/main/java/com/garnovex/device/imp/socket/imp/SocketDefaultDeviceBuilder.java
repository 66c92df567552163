/*
 * Takes a client socket's host and port from a content object. content must be called before
 * build, because the device reads mHost, mPort and mContent straight from these fields. validate
 * checks only that the host is non-empty, so port 0 still passes.
 */
package com.garnovex.device.imp.socket.imp;

import android.text.TextUtils;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

public class SocketDefaultDeviceBuilder extends DeviceBuilder {
    String mHost;
    int mPort;
    BaseDeviceContent mContent;

    @Override
    public Device build() {
        return new SocketDefaultDeviceImp(this);
    }

    @Override
    public boolean validate() {
        return !TextUtils.isEmpty(mHost);
    }

    @Override
    public SocketDefaultDeviceBuilder content(BaseDeviceContent content) {
        this.mContent = content;
        mHost = mContent.get("host", "");
        mPort = mContent.get("port", 0);
        return this;
    }
}
