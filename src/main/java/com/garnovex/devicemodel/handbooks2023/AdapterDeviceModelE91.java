/*
 * Configures the waterproof E91 RTK model. Data is read through the LocalGps link, while commands
 * are written to serial port /dev/ttyS1 at 115200 baud. The serial port is flagged as not
 * readable, which leaves all reading to the LocalGps link.
 */
package com.garnovex.devicemodel.handbooks2023;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class AdapterDeviceModelE91 extends BaseAdapterDeviceModel {
    public AdapterDeviceModelE91() {
        name = "WaterproofE91-RTK";
        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 10);

        content = new GpsDefaultContent(mapProvider);
        content.put("SERIALPORT_PATH", "/dev/ttyS1");
        content.put("SERIALPORT_BAUD", 115200);
        content.put("write_device_data_link_type", DeviceType.SerialPort);
        content.put("read_device_data_link_type", DeviceType.LocalGps);
        content.put("serial_port_device_readable", false);
    }
}
