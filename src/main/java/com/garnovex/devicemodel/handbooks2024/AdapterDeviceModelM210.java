package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

/**
 * Handheld M210, registered under "M210". No serial port or power control is known for it, so its receiver is
 * read through the system's location service, like TC60 and M2.
 */
public class AdapterDeviceModelM210 extends BaseAdapterDeviceModel {
    public AdapterDeviceModelM210() {
        name = "M210";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        content.put("real_device_data_link_type", DeviceType.LocalGps);
    }
}
