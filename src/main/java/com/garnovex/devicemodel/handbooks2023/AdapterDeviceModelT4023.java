/*
 * Configures the T4023: serial port /dev/ttyS1 at 115200 baud, NMEA parse type 10, and a gpgst
 * command under iodevice_model_command. The constructor opens two pogo-pin control files, and
 * powerOn and powerOff write short value sequences into them. Both methods act only when both
 * writers opened. Other behaviour comes from AdapterDeviceModelLQYCIT.
 */
package com.garnovex.devicemodel.handbooks2023;

import com.garnovex.component.AppInfo;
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

public class AdapterDeviceModelT4023 extends AdapterDeviceModelLQYCIT {

    public AdapterDeviceModelT4023() {
        name = "T4023";

        MapContentProvider content = new MapContentProvider();
        content.putObject("context", AppInfo.app);
        content.putInt("NMEA_PARSE_TYPE", 10);
        this.content = new GpsDefaultContent(content);

        this.content.put("SERIALPORT_PATH", "/dev/ttyS1");
        this.content.put("SERIALPORT_BAUD", 115200);

        List<RTKCommand> commands = new ArrayList<>();
        commands.add(new RTKCommand("gpgst 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        this.content.put("iodevice_model_command", commands);

        this.content.put("real_device_data_link_type", DeviceType.SerialPort);
        // path1 and path2 are set by field initializers before this body runs. They have no
        // leading slash, so File resolves them against the process's working directory.
        File ctrlFile1 = new File(path1);
        // Each writer is opened in its own try, so a failure on one still leaves the other open,
        // though powerOn and powerOff then skip both.
        try {
            ctrlfile1 = new BufferedWriter(new FileWriter(ctrlFile1, false));
        } catch (IOException e) {
            e.printStackTrace();
        }

        File ctrlFile2 = new File(path2);
        try {
            ctrlfile2 = new BufferedWriter(new FileWriter(ctrlFile2, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String path1 = "sys/devices/platform/odm/odm:pogo_pin/pogo_gpio_control";
    private String path2 = "sys/devices/platform/odm/odm:pogo_pin/pogo_uart1_control";

    private BufferedWriter ctrlfile1;
    private BufferedWriter ctrlfile2;

    @Override
    public void powerOff() {
        // Writes 6 to the gpio file, then 0 to the uart file.
        if (ctrlfile1 != null && ctrlfile2 != null) {
            try {
                ctrlfile1.write("6");
                ctrlfile1.flush();
                ctrlfile2.write("0");
                ctrlfile2.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void powerOn() {
        // Writes 6 to the gpio file, 1 to the uart file, then 5 to the gpio file, each flushed
        // before the next. An IOException stops the sequence at that write.
        if (ctrlfile1 != null && ctrlfile2 != null) {
            try {
                ctrlfile1.write("6");
                ctrlfile1.flush();
                ctrlfile2.write("1");
                ctrlfile2.flush();
                ctrlfile1.write("5");
                ctrlfile1.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
