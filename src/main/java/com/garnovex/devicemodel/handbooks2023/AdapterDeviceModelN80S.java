/*
 * Configures the N80S model with a GpsDefaultContent whose real data link is LocalGps. It sets no
 * serial port and no startup commands, and it does not override init or unInit.
 */
package com.garnovex.devicemodel.handbooks2023;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class AdapterDeviceModelN80S extends BaseAdapterDeviceModel {
    public AdapterDeviceModelN80S() {
        name = "N80S";
        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 10);

        content = new GpsDefaultContent(mapProvider);

        content.put("real_device_data_link_type", DeviceType.LocalGps);
    }
}
