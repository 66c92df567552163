/*
 * Describes the N80-BD variant that reaches its receiver over serial port /dev/ttyS1 at 115200
 * baud with NMEA parse type 94, plus one start-up command kept under iodevice_model_command. The
 * constructor builds the content and opens two sysfs control files for writing. init and unInit
 * then write single values into them: 1 and 5 on start, 0 and 6 on stop. The writers stay open for
 * the object's lifetime and are reused by both calls.
 */
package com.garnovex.devicemodel.handbooks2023;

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

public class AdapterDeviceModelN80_BD3 extends BaseAdapterDeviceModel {

    public AdapterDeviceModelN80_BD3(){
        name = "N80-BD";

        MapContentProvider content = new MapContentProvider();
        content.putObject("context", AppInfo.app);
        content.putInt("NMEA_PARSE_TYPE", 94);
        this.content = new GpsDefaultContent(content);

        this.content.put("SERIALPORT_PATH", "/dev/ttyS1");
        this.content.put("SERIALPORT_BAUD", 115200);

        List<RTKCommand> commands = new ArrayList<>();
        commands.add(new RTKCommand("$PCAS03,,,,,,,,,,,,,,1*33\r\n", GnssCommand.RTKSettingType.TOTAL));
        this.content.put("iodevice_model_command", commands);

        this.content.put("real_device_data_link_type", DeviceType.SerialPort);
        // path and path2 are field initializers, which Java runs before this constructor body, so
        // both already hold their sysfs paths here.
        File ctrlFile = new File(path);
        File ctrlFile2 = new File(path2);

        // Both writers share one try. If the first open fails, the second is never attempted and
        // both stay null, which makes init and unInit do nothing. If only the second fails, init
        // and unInit write just the first file.
        try {
            ctrlfile = new BufferedWriter(new FileWriter(ctrlFile, false));
            ctrlfile2 = new BufferedWriter(new FileWriter(ctrlFile2, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String path = "/sys/devices/platform/odm/odm:pogo_pin/pogo_uart1_control";
    private String path2 ="/sys/devices/platform/odm/odm:pogo_pin/pogo_gpio_control";

    private BufferedWriter ctrlfile;
    private BufferedWriter ctrlfile2;

    @Override
    public void init() {
        // Each writer is checked before use. Each value is flushed at once so it reaches the
        // control file before the next write.
        if (ctrlfile != null) {
            try {
                ctrlfile.write("1");
                ctrlfile.flush();
                if (ctrlfile2 != null) {
                    ctrlfile2.write("5");
                    ctrlfile2.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unInit() {
        // Same guard as init: the second file is written only when the first writer exists, and an
        // IOException on the first write skips the second.
        if (ctrlfile != null) {
            try {
                ctrlfile.write("0");
                ctrlfile.flush();
                if (ctrlfile2 != null) {
                    ctrlfile2.write("6");
                    ctrlfile2.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
