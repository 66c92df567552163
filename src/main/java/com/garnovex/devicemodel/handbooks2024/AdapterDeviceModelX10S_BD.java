package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class AdapterDeviceModelX10S_BD extends BaseAdapterDeviceModel {
    public AdapterDeviceModelX10S_BD() {
        name = "X10S_BD";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        // Only the read link is set, to local GPS. There is no serial port, command list or power
        // control.
        content.put("read_device_data_link_type", DeviceType.LocalGps);

    }
}
