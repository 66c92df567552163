/*
 * Configures a serial-port model on /dev/ttyHSL1 at 115200 baud with parse type 10 and nine
 * startup commands under iodevice_model_command. It sets secondName alongside name and has no init
 * or unInit override.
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

public class AdapterDeviceModelXT100 extends BaseAdapterDeviceModel {
    public AdapterDeviceModelXT100() {
        name = "P300-Plus";
        // Stored in addition to name, in the base class field.
        secondName = "XT100";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 10);
        content = new GpsDefaultContent(provider);
        content.put("SERIALPORT_PATH",    "/dev/ttyHSL1");
        content.put("SERIALPORT_BAUD",    115200);

        // List order is kept: the compass interface mode is set first, then six log commands, then
        // the auto interface mode. saveconfig comes last, after every preceding setting.
        List<RTKCommand> initCommands = new ArrayList();
        initCommands.add(new RTKCommand("interfacemode compass compass on\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("log gpgga ontime 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("log gptra ontime 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("log gpgsv ontime 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("log gpgst ontime 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("log gpgsa ontime 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("log gprmc ontime 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("interfacemode auto auto on\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("interfacemode saveconfig\r\n", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_model_command",           initCommands);
        // The real link is the serial port configured above.
        content.put("real_device_data_link_type", DeviceType.SerialPort);
    }
}
