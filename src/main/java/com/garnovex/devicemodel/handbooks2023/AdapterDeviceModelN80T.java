/*
 * Configures the N80T model, which also carries the secondName N80, and reads through LocalGps.
 * Two command sets go into the content: a map from labels to hex byte strings under
 * iodevice_debug_command, and a list of two RTKCommands under iodevice_model_command. The list
 * repeats two of the map's values, the M8 Init BD and M8 GPS+BD strings, so changing either
 * command means editing both places. Once the content is filled, setNmeaParseType(94) is called on
 * it, after the value 10 was passed in through the provider.
 */
package com.garnovex.devicemodel.handbooks2023;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterDeviceModelN80T extends BaseAdapterDeviceModel {
    public AdapterDeviceModelN80T() {
        this.name = "N80T";
        this.secondName = "N80";
        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 10);

        content = new GpsDefaultContent(mapProvider);
        content.put("real_device_data_link_type", DeviceType.LocalGps);
        // Values are space-separated hex bytes. A HashMap keeps no insertion order, so anything
        // that lists these labels cannot count on the order they are put in.
        Map<String, String> map = new HashMap<String, String>();
        map.put("M8 Init BD", "B5 62 06 17 0C 00 00 41 00 02 00 00 00 00 00 00 00 00 6C 3E");
        map.put("M8 only GPS", "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 01 00 01 01 03 08 10 00 00 00 01 01 06 08 10 00 00 00 01 01 DB CA");
        map.put("M8 only GLONASS", "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 00 00 01 01 03 08 10 00 00 00 01 01 06 08 10 00 01 00 01 01 DB BA");
        map.put("M8 only BD", "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 00 00 01 01 03 08 10 00 01 00 01 01 06 08 10 00 00 00 01 01 DB C2");
        map.put("M8 GPS+GLONASS", "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 01 00 01 01 03 08 10 00 00 00 01 01 06 08 10 00 01 00 01 01 DC CE");
        map.put("M8 GPS+BD", "B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 01 00 01 01 03 08 10 00 01 00 01 01 06 08 10 00 00 00 01 01 DC D6");
        content.put("iodevice_debug_command", map);

        // The list keeps the M8 Init BD bytes ahead of the M8 GPS+BD bytes.
        List<GnssCommand> command = new ArrayList<>();
        command.add(new RTKCommand("B5 62 06 17 0C 00 00 41 00 02 00 00 00 00 00 00 00 00 6C 3E", GnssCommand.RTKSettingType.TOTAL));
        command.add(new RTKCommand("B5 62 06 3E 1C 00 00 00 20 03 00 08 10 00 01 00 01 01 03 08 10 00 01 00 01 01 06 08 10 00 00 00 01 01 DC D6", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_model_command", command);
        ((GpsDefaultContent) content).setNmeaParseType(94);
    }
}
