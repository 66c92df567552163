/*
 * Configures a serial-port model on /dev/ttyS0 at 115200 baud whose content carries empty startup
 * lists, a map of debug commands and enable/disable command pairs. The power file is opened lazily
 * in init. init reads the current value first and writes "2" only when that value is not already
 * "1" or "2". unInit writes "0", closes both streams and nulls them, so the next init reopens the
 * file.
 */
package com.garnovex.devicemodel.handbooks2024;

import android.util.Pair;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterDeviceModelX10S extends BaseAdapterDeviceModel {
    /**
     * Writer and reader on the same path; both are null before the first init and after unInit.
     */
    private BufferedWriter ctrlfile;
    private BufferedReader ctrlReadFile;
    private String path = "proc/driver/gps_power_en";
    public AdapterDeviceModelX10S() {
        name = "X10S";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 94);
        content = new GpsDefaultContent(provider);
        content.put("SERIALPORT_PATH",    "/dev/ttyS0");
        content.put("SERIALPORT_BAUD",    115200);

        // Registered empty under iodevice_model_command and iodevice_before_command.
        List<RTKCommand> initModelCommands = new ArrayList();

        List<RTKCommand> initBeforeCommands = new ArrayList();

        content.put("iodevice_model_command",   initModelCommands);
        content.put("iodevice_before_command",   initBeforeCommands);

        content.put("real_device_data_link_type", DeviceType.SerialPort);

        //测试用
        Map<String, String> debugCommands = new HashMap<String, String>();
        // Each key equals its command text, without the \r\n that the switch commands carry.
        debugCommands.put("CONFIG SBAS Enable Auto","CONFIG SBAS Enable Auto" );
        debugCommands.put("CONFIG SBAS Disable","CONFIG SBAS Disable" );
        debugCommands.put("CONFIG PPP Enable B2b-PPP","CONFIG PPP Enable B2b-PPP" );
        debugCommands.put("CONFIG PPP Enable E6-HAS","CONFIG PPP Enable E6-HAS" );
        debugCommands.put("CONFIG PPP Disable","CONFIG PPP Disable" );
        debugCommands.put("SAVECONFIG","SAVECONFIG" );
        content.put("iodevice_debug_command", debugCommands);

        Map<String, Pair<RTKCommand, RTKCommand>> switchCommands = new HashMap<String, Pair<RTKCommand, RTKCommand>>();
        // Each Pair holds the enabling command first and the disabling one second; both PPP
        // entries share the same disable command.
        switchCommands.put("iodevice_ppp_b2bppp_command", new Pair(new RTKCommand("CONFIG PPP Enable B2b-PPP\r\n",  GnssCommand.RTKSettingType.TOTAL),new RTKCommand("CONFIG PPP Disable\r\n",  GnssCommand.RTKSettingType.TOTAL)));
        switchCommands.put("iodevice_ppp_e6has_command", new Pair(new RTKCommand("CONFIG PPP Enable E6-HAS\r\n",  GnssCommand.RTKSettingType.TOTAL),new RTKCommand("CONFIG PPP Disable\r\n",  GnssCommand.RTKSettingType.TOTAL)));
        switchCommands.put("iodevice_sbas_command", new Pair(new RTKCommand("CONFIG SBAS Enable Auto\r\n",  GnssCommand.RTKSettingType.TOTAL),new RTKCommand("CONFIG SBAS Disable\r\n",  GnssCommand.RTKSettingType.TOTAL)));
        content.put("iodevice_switch_command", switchCommands);
    }

    @Override
    public void init() {
        // Opens only when both are null, that is, on first use or after unInit. If the writer
        // fails, the reader is never attempted and the next init retries.
        if(ctrlfile == null && ctrlReadFile == null)
        {
            File file = new File(path);
            try {
                ctrlfile = new BufferedWriter(new FileWriter(file, false));
                ctrlReadFile =  new BufferedReader(new FileReader(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(ctrlReadFile!=null)
        {
            try {
                // Worked cases: a line of "1" or "2" returns early with no write. "0", any other
                // text, or null (no line) falls through and writes "2".
                String result = ctrlReadFile.readLine();
                if (result!=null&&(result.equals("2") || result.equals("1"))){
                    return;
                }
            } catch (Exception e) {
                // Read errors are only printed; control then falls through to the write below.
                e.printStackTrace();
            }
        }

        if(ctrlfile != null)
        {
            try {
                ctrlfile.write("2");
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
                ctrlfile.write("0");
                ctrlfile.flush();
                // Closing after the write lets the next init see a null writer and reopen it.
                ctrlfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Nulled in finally so the state resets even when the write or close throws.
                ctrlfile = null;
            }
        }
        if(ctrlReadFile!=null)
        {
            try {
                ctrlReadFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ctrlReadFile = null;
            }
        }
    }
}
