package com.garnovex.device;

public interface DeviceEventListener {
    /**
     * @param event      the event
     * @param deviceInfo the device that reports it
     * @param msg        text of the event (for DEVICE_SIC_EVENT the SIC key)
     * @param func       event code
     * @param params     extra values of the event
     */
    void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String msg, int func, Object... params);
}
