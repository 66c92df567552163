/*
 * Builds a listening socket server device whose only setting is the port read from the content key
 * LISTEN_PORT. A missing key gives 0, which validate rejects because it accepts only positive
 * ports. content must run before build.
 */
package com.garnovex.device.imp.socket.imp;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

public class SocketServerDeviceBuilder extends DeviceBuilder {
    BaseDeviceContent mContent;
    int mPort;

    @Override
    public Device build() {
        return new SocketServerDeviceImp(this);
    }

    @Override
    public boolean validate() {
        return mPort > 0;
    }

    @Override
    public SocketServerDeviceBuilder content(BaseDeviceContent content) {
        this.mContent = content;
        mPort = mContent.get("LISTEN_PORT", 0);
        return this;
    }
}
