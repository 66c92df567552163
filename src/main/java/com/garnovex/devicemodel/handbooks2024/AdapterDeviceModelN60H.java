/*
 * Configures a serial-port model on /dev/ttyWCH0 at 115200 baud with no startup commands, plus a
 * power-control file opened once in the constructor. init writes "1" and unInit writes "0" through
 * that writer. AdapterDeviceModelX1 inherits all of this and changes only the name.
 */
package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AdapterDeviceModelN60H extends BaseAdapterDeviceModel {

    private String path = "sys/devices/platform/power_control/rtk";
    /**
     * Null after a failed open; init and unInit then write nothing.
     */
    private BufferedWriter ctrlfile;


    public AdapterDeviceModelN60H() {
        name = "N60-H";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        content.put("SERIALPORT_PATH",    "/dev/ttyWCH0");
        content.put("SERIALPORT_BAUD",    115200);

        content.put("real_device_data_link_type", DeviceType.SerialPort);

        File file = new File(path);
        try {
            // Opened in truncate mode; an IOException is printed and not rethrown.
            ctrlfile = new BufferedWriter(new FileWriter(file,false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        if(ctrlfile != null)
        {
            try {
                ctrlfile.write("1");
                // Without flush the BufferedWriter would keep "1" buffered and the file would not
                // change.
                ctrlfile.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unInit() {
        if(ctrlfile != null)
        {
            try {
                // The writer stays open after this write, so a later init can write "1" again.
                ctrlfile.write("0");
                ctrlfile.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
