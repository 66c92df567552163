/*
 * Socket settings kept in device content: heartbeat interval in milliseconds, keep-alive flag, and
 * proxy host and port, each with a getter and setter.
 */
package com.garnovex.device.imp.socket.content;

import com.garnovex.device.base.content.DeviceContent;

public interface SocketDeviceContent extends DeviceContent {
    long getHeartBeatMilli();

    boolean getKeepAlive();

    String getProxyHost();

    int getProxyPort();

    void setHeartBeatMilli(long heartBeatMilli);

    void setKeepAlive(boolean keepAlive);

    void setProxyHost(String proxyHost);

    void setProxyPort(int proxyPort);
}
