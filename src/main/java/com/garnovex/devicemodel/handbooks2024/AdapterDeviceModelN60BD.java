/*
 * Configures a serial-port model on /dev/ttyWCH0 at 115200 baud with one startup command and a
 * power-control file. The constructor opens that file once for writing. init writes "1" and unInit
 * writes "0" through the same writer, flushing each time, and both skip the write if opening
 * failed.
 */
package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdapterDeviceModelN60BD extends BaseAdapterDeviceModel {
    private String path = "sys/devices/platform/power_control/rtk";
    /**
     * Stays null if the constructor could not open path, which makes init and unInit no-ops.
     */
    private BufferedWriter ctrlfile;

    public AdapterDeviceModelN60BD() {
        name = "N60-BD";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);

        content = new GpsDefaultContent(provider);
        content.put("SERIALPORT_PATH", "/dev/ttyWCH0");
        content.put("SERIALPORT_BAUD", 115200);
        // A one-element list; the \r\n terminator is part of the command text.
        List<RTKCommand> initCommands = new ArrayList();
        initCommands.add(new RTKCommand("$PCAS03,,,,,,,,,,,,,,1*33\r\n", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_model_command", initCommands);

        content.put("real_device_data_link_type", DeviceType.SerialPort);

        File file = new File(path);
        try {
            // append false truncates on open; a failure is printed and leaves ctrlfile null.
            ctrlfile = new BufferedWriter(new FileWriter(file, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        if (ctrlfile != null) {
            try {
                ctrlfile.write("1");
                // Flush so the single buffered character reaches the file before init returns.
                ctrlfile.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unInit() {
        if (ctrlfile != null) {
            try {
                ctrlfile.write("0");
                ctrlfile.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
