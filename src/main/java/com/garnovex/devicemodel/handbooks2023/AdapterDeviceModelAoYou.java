package com.garnovex.devicemodel.handbooks2023;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

/**
 * Common base of the AoYou handhelds (M5, P9000): receiver on /dev/ttyMT1 at 115200 baud.
 * init and unInit are the base class's.
 */
public class AdapterDeviceModelAoYou extends BaseAdapterDeviceModel {
    public AdapterDeviceModelAoYou() {
        name = "AoYou";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        content.put("SERIALPORT_PATH", "/dev/ttyMT1");
        content.put("SERIALPORT_BAUD", 115200);
        content.put("real_device_data_link_type", DeviceType.SerialPort);
    }
}
