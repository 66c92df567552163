/*
 * Declares a model with parse type 10 whose read data link is the local GPS; it sets no serial
 * port, startup commands or power control.
 */
package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

/**
 * M1
 */
public class AdapterDeviceModelM1  extends BaseAdapterDeviceModel {
    public AdapterDeviceModelM1() {
        name = "M1";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 10);
        content = new GpsDefaultContent(provider);
        // Uses the read_device_data_link_type key, not real_device_data_link_type.
        content.put("read_device_data_link_type", DeviceType.LocalGps);
    }
}
