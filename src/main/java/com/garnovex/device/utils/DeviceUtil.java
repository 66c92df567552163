/*
 * Treats a failed connection attempt or a disconnection as the two disconnect events.
 */
package com.garnovex.device.utils;

import com.garnovex.device.DeviceEvent;

public class DeviceUtil {

    public static boolean isDisconnectEvent(DeviceEvent event) {
        return event == DeviceEvent.DEVICE_CONNECT_FAILED || event == DeviceEvent.DEVICE_DISCONNECTED;
    }
}
