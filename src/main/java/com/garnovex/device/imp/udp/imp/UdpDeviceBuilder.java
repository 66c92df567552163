/*
 * Reads UDP connection settings from a content object into package-visible fields, then hands the
 * whole builder to UdpDeviceImp, whose constructor reads those fields directly; content should
 * therefore run before build, or the device starts with port 0 and a null host.
 */
package com.garnovex.device.imp.udp.imp;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

public class UdpDeviceBuilder extends DeviceBuilder {
    int mPort;
    String mHost;
    BaseDeviceContent mContent;
    boolean mEnableBroadcast;
    boolean mEnableMulticast;
    boolean mNeedReDirectInputSocket;

    @Override
    public Device build() {
        return new UdpDeviceImp(this);
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;
        // Each get call supplies a fallback: port 14550, an empty host and all three flags false.
        mPort = mContent.get("UDP_PORT", 14550);
        mHost = mContent.get("UDP_HOST", "");
        mEnableBroadcast = mContent.get("UDP_ENABLE_BROADCAST", false);
        mEnableMulticast = mContent.get("UDP_ENABLE_MULTICAST", false);
        mNeedReDirectInputSocket = mContent.get("UDP_NEED_REDIRECT_INPUT_SOCKET", false);
        return this;
    }

    @Override
    public boolean validate() {
        // Only the port is checked, so an empty host still passes, while 0 or a negative port
        // fails.
        return mPort > 0;
    }
}
