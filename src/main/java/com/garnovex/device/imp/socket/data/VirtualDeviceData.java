package com.garnovex.device.imp.socket.data;

import com.garnovex.device.base.data.Data;

/**
 * Data of the virtual (education) receiver; its account values go to the device content.
 */
public class VirtualDeviceData extends Data {
}
