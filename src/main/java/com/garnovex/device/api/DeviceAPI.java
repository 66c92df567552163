package com.garnovex.device.api;

import com.garnovex.device.DeviceInfo;

public interface DeviceAPI {
    DeviceInfo getDeviceInfo();
}
