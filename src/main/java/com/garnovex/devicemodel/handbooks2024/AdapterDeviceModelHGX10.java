/*
 * Sets up a model that reads from the local GPS link with parse type 94 and registers two startup
 * commands under iodevice_model_command; it sets no port path or baud rate.
 */
package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.util.ArrayList;
import java.util.List;

public class AdapterDeviceModelHGX10 extends BaseAdapterDeviceModel {
    public AdapterDeviceModelHGX10() {
        name = "HG-X10";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        content.put("real_device_data_link_type", DeviceType.LocalGps);

        // The list keeps the message-setting command before the save command, and both strings end
        // in \r\n.
        List<RTKCommand> initCommands = new ArrayList();
        initCommands.add(new RTKCommand("$QXCFGMSG,1,7,1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("$QXCFGSAVE\r\n", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_model_command", initCommands);
    }
}
