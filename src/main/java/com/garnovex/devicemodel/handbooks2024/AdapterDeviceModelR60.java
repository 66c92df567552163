package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

/**
 * Handheld R60, registered under "R60". No serial port or power control is known for it, so its receiver is
 * read through the system's location service, like TC60 and M2.
 */
public class AdapterDeviceModelR60 extends BaseAdapterDeviceModel {
    public AdapterDeviceModelR60() {
        name = "R60";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        content.put("real_device_data_link_type", DeviceType.LocalGps);
    }
}
