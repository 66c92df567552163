package com.garnovex.device.api;

public interface SerialPort extends DeviceAPI {
    void setBaud(int baud);

    void setPath(String path);
}
