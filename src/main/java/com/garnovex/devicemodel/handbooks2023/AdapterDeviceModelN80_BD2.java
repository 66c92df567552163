/*
 * Package-private configuration for a third N80-BD variant on /dev/ttyUW1 at 115200 baud. The
 * content holds two command sets: five hex strings under iodevice_model_command, and a labelled
 * map of sixteen ON/OFF strings plus a SAVE CONFIG entry under iodevice_debug_command. The model
 * list reuses map values: its first four strings equal GST OFF, GLL ON, VTG ON and ZDA ON, and its
 * last equals SAVE CONFIG. Changing one of those commands therefore means editing both places.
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

class AdapterDeviceModelN80_BD2 extends BaseAdapterDeviceModel {
    public AdapterDeviceModelN80_BD2() {
        name = "N80-BD";
        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 94);

        content = new GpsDefaultContent(mapProvider);
        content.put("SERIALPORT_PATH", "/dev/ttyUW1");
        content.put("SERIALPORT_BAUD", 115200);

        // List order is kept, so the four message settings go out before the string the map labels
        // SAVE CONFIG, which comes last.
        List<GnssCommand> command = new ArrayList<>();
        command.add(new RTKCommand("F1 D9 06 01 03 00 F0 08 00 02 1F", GnssCommand.RTKSettingType.TOTAL));
        command.add(new RTKCommand("F1 D9 06 01 03 00 F0 01 01 FC 12", GnssCommand.RTKSettingType.TOTAL));
        command.add(new RTKCommand("F1 D9 06 01 03 00 F0 06 01 01 1C", GnssCommand.RTKSettingType.TOTAL));
        command.add(new RTKCommand("F1 D9 06 01 03 00 F0 07 01 02 1E", GnssCommand.RTKSettingType.TOTAL));
        command.add(new RTKCommand("F1 D9 06 09 08 00 00 00 00 00 2F 00 00 00 46 B7", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_model_command", command);
        content.put("real_device_data_link_type", DeviceType.SerialPort);
        // Labels come in ON and OFF pairs for the same message name, eight pairs in all. Within
        // each pair the strings differ only in one byte and in the last two bytes.
        Map<String, String> map = new HashMap<String, String>();
        map.put("GGA ON", "F1 D9 06 01 03 00 F0 00 01 FB 10");
        map.put("GGA OFF", "F1 D9 06 01 03 00 F0 00 00 FA 0F");
        map.put("GSA ON", "F1 D9 06 01 03 00 F0 02 01 FD 14");
        map.put("GSA OFF", "F1 D9 06 01 03 00 F0 02 00 FC 13");
        map.put("GSV ON", "F1 D9 06 01 03 00 F0 04 01 FF 18");
        map.put("GSV OFF", "F1 D9 06 01 03 00 F0 04 00 FE 17");
        map.put("GST ON", "F1 D9 06 01 03 00 F0 08 01 03 20");
        map.put("GST OFF", "F1 D9 06 01 03 00 F0 08 00 02 1F");
        map.put("RMC ON", "F1 D9 06 01 03 00 F0 05 01 00 1A");
        map.put("RMC OFF", "F1 D9 06 01 03 00 F0 05 00 FF 19");
        map.put("GLL ON", "F1 D9 06 01 03 00 F0 01 01 FC 12");
        map.put("GLL OFF", "F1 D9 06 01 03 00 F0 01 00 FB 11");
        map.put("VTG ON", "F1 D9 06 01 03 00 F0 06 01 01 1C");
        map.put("VTG OFF", "F1 D9 06 01 03 00 F0 06 00 00 1B");
        map.put("ZDA ON", "F1 D9 06 01 03 00 F0 07 01 02 1E");
        map.put("ZDA OFF", "F1 D9 06 01 03 00 F0 07 00 01 1D");
        map.put("SAVE CONFIG", "F1 D9 06 09 08 00 00 00 00 00 2F 00 00 00 46 B7");
        content.put("iodevice_debug_command", map);
    }
}
