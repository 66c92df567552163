/*
 * Socket server device backed by a BaseSocketServer that listens on the builder's port. Only the
 * port can change after construction: setPort updates the builder, the cached info and the live
 * server. setHost and setKeepALive have empty bodies.
 */
package com.garnovex.device.imp.socket.imp;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.api.Socket;
import com.garnovex.device.base.io.BaseAsyncIOStreamInitHelperDevice;
import com.garnovex.device.imp.socket.SocketDeviceInfo;
import com.garnovex.device.imp.socket.base.BaseSocketServer;

class SocketServerDeviceImp extends BaseAsyncIOStreamInitHelperDevice implements Socket {
    private SocketServerDeviceBuilder mBuilder;
    private SocketDeviceInfo mDeviceInfo;

    public SocketServerDeviceImp(SocketServerDeviceBuilder builder) {
        this.mBuilder = builder;
        mDeviceInfo = new SocketDeviceInfo();
        mStream = new BaseSocketServer(builder.mPort);
        setStatusCallback();
        setReadWriteCallback();
        setListenEvent();
    }


    @Override
    public void setHost(String host) {

    }

    @Override
    public void setKeepALive(boolean keepALive) {

    }

    @Override
    public void setPort(int port) {
        mDeviceInfo.port = port;
        mBuilder.mPort = port;
        ((BaseSocketServer) mStream).setPort(port);
    }

    @Override
    public boolean validateConnectParameters() {
        // Passes only when the builder's port is above zero.
        return mBuilder.validate();
    }

    @Override
    public SocketDeviceInfo getDeviceInfo() {
        mDeviceInfo.deviceName = "SocketServer:" + "127.0.0.1" + ":" + mBuilder.mPort;
        mDeviceInfo.host = "127.0.0.1";
        mDeviceInfo.port = mBuilder.mPort;
        mDeviceInfo.deviceType = DeviceType.Socket;
        mDeviceInfo.device = this;
        return mDeviceInfo;
    }

    @Override
    public DeviceAPI getAPI() {
        return this;
    }


}
