package com.garnovex.device.api;

import java.util.UUID;

public interface Bluetooth extends DeviceAPI {
    void setAddress(String address);

    void setName(String name);

    void setUUID(UUID uuid);
}
