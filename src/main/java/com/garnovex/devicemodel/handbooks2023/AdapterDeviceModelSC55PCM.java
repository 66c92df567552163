/*
 * Configures the X1-S model, which reads positions over the local GPS link with NMEA parse type
 * 10, so no serial port path or baud is set. Its two AT commands go under iodevice_sd100_command,
 * the same key SD100 uses. The CORS-reconnect behaviour of init and unInit is inherited from
 * AdapterDeviceModelSpeedata.
 */
package com.garnovex.devicemodel.handbooks2023;

import com.garnovex.component.AppInfo;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.util.ArrayList;
import java.util.List;

public class AdapterDeviceModelSC55PCM extends AdapterDeviceModelSpeedata {

    private DevicePowerController deviceController;

    public AdapterDeviceModelSC55PCM() {

        name = "X1-S";

        MapContentProvider content = new MapContentProvider();
        content.putObject("context", AppInfo.app);
        content.putInt("NMEA_PARSE_TYPE", 10);
        this.content = new GpsDefaultContent(content);

        this.content.put("real_device_data_link_type", DeviceType.LocalGps);

        List<RTKCommand> commands = new ArrayList<>();
        commands.add(new RTKCommand("AT+GPGST=UART1,1\r\n", GnssCommand.RTKSettingType.TOTAL));
        commands.add(new RTKCommand("AT+GPSAT=UART1,1\r\n", GnssCommand.RTKSettingType.TOTAL));

        this.content.put("iodevice_sd100_command", commands);
    }
}
