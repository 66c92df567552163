/*
 * Declares a model with parse type 94 that uses the local GPS as its real data link. It has no
 * init or unInit override and opens no file.
 */
package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class AdapterDeviceModelTC60 extends BaseAdapterDeviceModel {
    private String path      = "/sys/kernel/gps/gps_en";

    public AdapterDeviceModelTC60(){
        name = "TC60-RTK";
        MapContentProvider  provider = new MapContentProvider();
        provider.putObject("context",     AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        content.put("real_device_data_link_type", DeviceType.LocalGps);
    }
}
