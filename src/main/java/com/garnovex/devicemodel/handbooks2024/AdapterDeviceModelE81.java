/*
 * Sets up a device model whose GpsDefaultContent is built from the app context and parse type 94.
 * It sends data over serial port /dev/ttyS1 at 115200 baud and reads from the local GPS link.
 */
package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class AdapterDeviceModelE81 extends BaseAdapterDeviceModel {
    public AdapterDeviceModelE81() {
        name = "WaterproofE81-RTK-PDT";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        content.put("SERIALPORT_PATH", "/dev/ttyS1");
        content.put("SERIALPORT_BAUD", 115200);
        content.put("write_device_data_link_type", DeviceType.SerialPort);
        content.put("read_device_data_link_type", DeviceType.LocalGps);
        // Flags the serial port as not a read source, in line with reads coming from LocalGps.
        content.put("serial_port_device_readable",false);
    }
}
