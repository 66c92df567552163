package com.garnovex.device.api;

import java.util.UUID;

public interface Ble extends DeviceAPI {
    void setName(String name);

    void setAddress(String address);

    void setUuidRead(UUID uuidRead);

    void setUuidServiceRead(UUID uuidServiceRead);

    void setUuidServiceWrite(UUID uuidServiceWrite);

    void setUuidWrite(UUID uuidWrite);
}
