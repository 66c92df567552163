/*
 * Package-private configuration for another N80-BD variant, on /dev/ttyWCH1 at 115200 baud with
 * one $PCAS03 command queued. Power is set through two control files under
 * /sys/devices/platform/power_control. init writes "1" to rtk and "0" to rtk_idcard_sw, and unInit
 * writes "0" to both. Both writers are opened once in the constructor and reused by every later
 * call.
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

class AdapterDeviceModelN80_BD1 extends BaseAdapterDeviceModel {
    private String path = "/sys/devices/platform/power_control/rtk";
    private String path2 = "/sys/devices/platform/power_control/rtk_idcard_sw";
    /**
     * ctrlfile gates every write in init and unInit; ctrlfile2 is written only when ctrlfile is
     * open as well.
     */
    private BufferedWriter ctrlfile;
    private BufferedWriter ctrlfile2;

    public AdapterDeviceModelN80_BD1() {
        name = "N80-BD";
        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 94);

        content = new GpsDefaultContent(mapProvider);
        content.put("SERIALPORT_PATH", "/dev/ttyWCH1");
        content.put("SERIALPORT_BAUD", 115200);

        List<GnssCommand> command = new ArrayList<>();
        command.add(new RTKCommand("$PCAS03,,,,,,,,,,,,,,1*33\r\n", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_model_command", command);
        content.put("real_device_data_link_type", DeviceType.SerialPort);
        File ctrlFile = new File(path);
        File ctrlFile2 = new File(path2);
        // Both opens share one try block. If the first fails, the second is never attempted and
        // both writers stay null. If only the second fails, ctrlfile is open and ctrlfile2 is
        // null.
        try {
            ctrlfile = new BufferedWriter(new FileWriter(ctrlFile, false));
            ctrlfile2 = new BufferedWriter(new FileWriter(ctrlFile2, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        if (ctrlfile != null) {
            try {
                ctrlfile.write("1");
                ctrlfile.flush();
                // Checked on its own because its open can fail after ctrlfile's open succeeded.
                if (ctrlfile2 != null) {
                    ctrlfile2.write("0");
                    ctrlfile2.flush();
                }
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
                if (ctrlfile2 != null) {
                    ctrlfile2.write("0");
                    ctrlfile2.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
