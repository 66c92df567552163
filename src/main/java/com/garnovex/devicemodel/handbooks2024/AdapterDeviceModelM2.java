/*
 * Declares a model with parse type 94 and the local GPS as its real data link. It has no serial
 * settings, startup commands or power control; only the name and these two values are set.
 */
package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class AdapterDeviceModelM2  extends BaseAdapterDeviceModel {
    public AdapterDeviceModelM2() {
        name = "M2";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        content.put("real_device_data_link_type", DeviceType.LocalGps);
    }
}
