package com.garnovex.device.api;

public interface Socket extends DeviceAPI {
    void setHost(String host);

    void setKeepALive(boolean keepALive);

    void setPort(int port);
}
