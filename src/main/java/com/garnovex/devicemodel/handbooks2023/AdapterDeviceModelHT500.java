/*
 * Configures the HT500 model and supplies the power switch that AdapterDeviceModelLQYCIT calls
 * from init and unInit. Serial data runs over /dev/ttyWCH0 at 115200 baud, with one startup
 * command queued under iodevice_model_command. Power is driven by writing one character to a
 * control file: "1" in powerOn and "0" in powerOff. The writer is shared state between the two
 * methods: powerOff writes and then closes and nulls it, and powerOn reopens it only when it is
 * null.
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

public class AdapterDeviceModelHT500 extends AdapterDeviceModelLQYCIT {
    private String path = "sys/devices/platform/power_control/rtk";
    /**
     * Null when the file could not be opened and after every powerOff; both power methods check
     * for null before writing.
     */
    private BufferedWriter ctrlfile;

    public AdapterDeviceModelHT500() {
        name = "HT500";
        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 10);

        content = new GpsDefaultContent(mapProvider);
        content.put("SERIALPORT_PATH", "/dev/ttyWCH0");
        content.put("SERIALPORT_BAUD", 115200);

        List<GnssCommand> sd100Command = new ArrayList<>();
        sd100Command.add(new RTKCommand("gpgst 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_model_command", sd100Command);

        content.put("real_device_data_link_type", DeviceType.SerialPort);

        // Opened in the constructor with append false; closed by powerOff and reopened by
        // powerOn.
        File ctrlFile = new File(path);

        // An open failure is only printed and leaves ctrlfile null, so the first powerOn will try
        // to open the file again.
        try {
            ctrlfile = new BufferedWriter(new FileWriter(ctrlFile, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void powerOff() {
        // If the writer is already null, nothing happens, so a second powerOff in a row does
        // nothing.
        if (ctrlfile != null) {
            try {
                ctrlfile.write("0");
                ctrlfile.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    ctrlfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Nulled even when the write or the close failed, so the next powerOn always opens
                // a fresh writer.
                ctrlfile = null;
            }
        }
    }

    @Override
    public void powerOn() {
        if (ctrlfile == null) {
            try {
                // With append false, each reopen truncates the file before "1" is written.
                ctrlfile = new BufferedWriter(new FileWriter(new File(path), false));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Checked again because the open just above may have failed and left the writer null.
        if (ctrlfile != null) {
            try {
                ctrlfile.write("1");
                ctrlfile.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
