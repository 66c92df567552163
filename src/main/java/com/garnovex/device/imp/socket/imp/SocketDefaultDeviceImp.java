/*
 * Client socket device that wraps a BaseSocketClient created from the builder's host and port. The
 * builder holds the current host and port: setHost and setPort write to it, to the cached device
 * info and to the live stream, and getDeviceInfo re-reads it on every call. Keep-alive and the
 * other socket settings live in a SocketDeviceContent, which the stream also receives.
 */
package com.garnovex.device.imp.socket.imp;

import com.garnovex.device.DeviceType;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.api.Socket;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.io.BaseAsyncIOStreamInitHelperDevice;
import com.garnovex.device.imp.socket.SocketDeviceInfo;
import com.garnovex.device.imp.socket.base.BaseSocketClient;
import com.garnovex.device.imp.socket.content.SocketDefaultDeviceContent;
import com.garnovex.device.imp.socket.content.SocketDeviceContent;
import com.garnovex.utils.content.MapContentProvider;

class SocketDefaultDeviceImp extends BaseAsyncIOStreamInitHelperDevice implements Socket {
    SocketDeviceContent mContent;
    private SocketDefaultDeviceBuilder mBuilder;
    private SocketDeviceInfo mDeviceInfo;

    public SocketDefaultDeviceImp(SocketDefaultDeviceBuilder builder) {
        this.mBuilder = builder;
        mDeviceInfo = new SocketDeviceInfo();
        BaseDeviceContent content = builder.mContent;
        // When the builder has content, its provider is reused, so the socket settings share one
        // store with the host and port keys. Without content, an empty in-memory provider makes
        // every getter return its default.
        if (content != null) {
            mContent = new SocketDefaultDeviceContent(content.getContentProvider());
        } else {
            mContent = new SocketDefaultDeviceContent(new MapContentProvider());
        }
        mStream = new BaseSocketClient(builder.mHost, builder.mPort, mContent);
        setStatusCallback();
        setReadWriteCallback();
        setListenEvent();
    }

    @Override
    public void setHost(String host) {
        mBuilder.mHost = host;
        mDeviceInfo.host = host;
        ((BaseSocketClient) mStream).setHost(host);
    }

    @Override
    public void setKeepALive(boolean keepALive) {
        mContent.setKeepAlive(keepALive);
    }

    @Override
    public void setPort(int port) {
        mBuilder.mPort = port;
        mDeviceInfo.port = port;
        ((BaseSocketClient) mStream).setPort(port);
    }

    @Override
    public boolean validateConnectParameters() {
        // Passes only when the builder's host is non-empty.
        return mBuilder.validate();
    }

    @Override
    public SocketDeviceInfo getDeviceInfo() {
        // The name is rebuilt on each call, e.g. host devbox and port 9000 give
        // Socket:devbox:9000.
        mDeviceInfo.deviceName = "Socket:" + mBuilder.mHost + ":" + mBuilder.mPort;
        mDeviceInfo.deviceType = DeviceType.Socket;
        mDeviceInfo.device = this;
        mDeviceInfo.host = mBuilder.mHost;
        mDeviceInfo.port = mBuilder.mPort;
        return mDeviceInfo;
    }

    @Override
    public DeviceAPI getAPI() {
        return this;
    }
}
