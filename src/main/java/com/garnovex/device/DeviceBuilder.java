package com.garnovex.device;

import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * Creates one kind of device from its content. DeviceManager.Builder creates builders by
 * reflection, so every subclass needs a public no-arg constructor.
 */
public abstract class DeviceBuilder {
    public DeviceBuilder() {
    }

    public abstract DeviceBuilder content(BaseDeviceContent content);

    public abstract Device build();

    public abstract boolean validate();
}
