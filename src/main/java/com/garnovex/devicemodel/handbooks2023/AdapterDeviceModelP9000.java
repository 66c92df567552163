/*
 * Configures the P9000: serial port /dev/ttyMT1 at 115200 baud, NMEA parse type 94, and one
 * command under iodevice_model_command. Everything not set here, including init and unInit, is
 * inherited through AdapterDeviceModelAoYou.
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

public class AdapterDeviceModelP9000 extends AdapterDeviceModelAoYou {

    public AdapterDeviceModelP9000() {

        name = "P9000";

        MapContentProvider content = new MapContentProvider();
        content.putObject("context", AppInfo.app);
        content.putInt("NMEA_PARSE_TYPE", 94);
        this.content = new GpsDefaultContent(content);

        this.content.put("SERIALPORT_PATH", "/dev/ttyMT1");
        this.content.put("SERIALPORT_BAUD", 115200);

        this.content.put("real_device_data_link_type", DeviceType.SerialPort);

        List<RTKCommand> commands = new ArrayList<>();
        // The doubled backslash in the Java literal leaves one backslash before the dollar sign in
        // the command text.
        commands.add(new RTKCommand("setprop vendor.qxwz.cmd.msg \\$QXCFGMSG,1,7,1", GnssCommand.RTKSettingType.TOTAL));
        this.content.put("iodevice_model_command", commands);
    }
}
