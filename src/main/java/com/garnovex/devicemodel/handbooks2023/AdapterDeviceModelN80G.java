package com.garnovex.devicemodel.handbooks2023;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

/**
 * Handheld N80G, registered under "N80G" beside N80S and N80T. No serial port or power control is known for it, so its receiver is
 * read through the system's location service, like TC60 and M2.
 */
public class AdapterDeviceModelN80G extends BaseAdapterDeviceModel {
    public AdapterDeviceModelN80G() {
        name = "N80G";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 10);
        content = new GpsDefaultContent(provider);
        content.put("real_device_data_link_type", DeviceType.LocalGps);
    }
}
