package com.garnovex.device.api;

public interface Udp extends DeviceAPI {
    void setHost(String host);

    void setPort(int port);
}
