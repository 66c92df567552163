/*
 * Configures the M5 model on top of AdapterDeviceModelAoYou. It replaces the content built by that
 * constructor with one that uses /dev/ttyMT1 at 115200 baud as the real serial data link.
 */
package com.garnovex.devicemodel.handbooks2023;

import com.garnovex.component.AppInfo;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class AdapterDeviceModelM5 extends AdapterDeviceModelAoYou {
    public AdapterDeviceModelM5() {
        name = "M5";
        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 94);

        content = new GpsDefaultContent(mapProvider);
        content.put("SERIALPORT_PATH", "/dev/ttyMT1");
        content.put("SERIALPORT_BAUD", 115200);

        content.put("real_device_data_link_type", DeviceType.SerialPort);
    }
}
