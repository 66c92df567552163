package com.melvilor.device.command;

/** The measuring device in use beside the receiver (see DeviceType); TYPE_NULL when none. */
public class DeviceManager {
    private static DeviceManager instance;
    private DeviceType deviceType = DeviceType.TYPE_NULL;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }
}
