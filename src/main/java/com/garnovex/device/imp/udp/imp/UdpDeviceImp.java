/*
 * Wraps a BaseUdpClient stream built from the builder's settings and exposes it through the Udp
 * API. The builder stays shared with the device: setHost and setPort write the builder field first
 * and then push the same value into the client, so validateConnectParameters and getDeviceInfo see
 * the latest port. The constructor wires the status, read/write and listen callbacks only after
 * mStream is assigned.
 */
package com.garnovex.device.imp.udp.imp;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.api.Udp;
import com.garnovex.device.base.io.BaseAsyncIOStreamInitHelperDevice;
import com.garnovex.device.imp.udp.UdpDeviceInfo;
import com.garnovex.device.imp.udp.base.BaseUdpClient;

class UdpDeviceImp extends BaseAsyncIOStreamInitHelperDevice implements Udp {

    UdpDeviceBuilder mBuilder;
    /**
     * One info object is reused and refilled on every getDeviceInfo call, so a caller holding it
     * sees later updates.
     */
    UdpDeviceInfo mDeviceInfo = new UdpDeviceInfo();

    public UdpDeviceImp(UdpDeviceBuilder builder) {
        mBuilder = builder;
        mStream = new BaseUdpClient(mBuilder.mHost, mBuilder.mPort, mBuilder.mEnableBroadcast, mBuilder.mEnableMulticast, mBuilder.mNeedReDirectInputSocket);
        setStatusCallback();
        setReadWriteCallback();
        setListenEvent();
    }

    @Override
    public void setHost(String host) {
        mBuilder.mHost = host;
        ((BaseUdpClient) mStream).setHost(mBuilder.mHost);
    }

    @Override
    public void setPort(int port) {
        mBuilder.mPort = port;
        ((BaseUdpClient) mStream).setPort(mBuilder.mPort);
    }

    @Override
    public boolean validateConnectParameters() {
        return mBuilder.validate();
    }

    @Override
    public UdpDeviceInfo getDeviceInfo() {
        mDeviceInfo.port = mBuilder.mPort;
        mDeviceInfo.deviceType = DeviceType.Udp;
        mDeviceInfo.device = this;
        // The name comes from the port alone, e.g. port 14550 gives "UDP:14550"; the host is not
        // part of it.
        mDeviceInfo.deviceName = "UDP:" + mBuilder.mPort;
        return mDeviceInfo;
    }

    @Override
    public DeviceAPI getAPI() {
        return this;
    }
}
