/*
 * Configures a serial-port RTK receiver. The constructor fills a GpsDefaultContent with port
 * settings, startup commands and a differential-data preprocessor, then opens a power-control file
 * for writing. init writes "1" and unInit writes "0" through that one open writer, so they can
 * alternate any number of times. If the file could not be opened, both do nothing.
 */
package com.garnovex.devicemodel.handbooks2024;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.imp.GnssIOAdapterDevice;
import com.garnovex.utils.content.MapContentProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 对应R50 Pro
 */
public class AdapterDeviceModelG50Pro extends BaseAdapterDeviceModel {
    private String pathPower = "sys/class/rtk_en/rtk_en/rtk_power";
    /**
     * Stays null when the constructor failed to open pathPower; init and unInit check for that
     * before writing.
     */
    private BufferedWriter ctrlfile;

    public AdapterDeviceModelG50Pro() {
        name = "R50_Pro";
        MapContentProvider provider = new MapContentProvider();
        provider.putObject("context", AppInfo.app);
        provider.putInt("NMEA_PARSE_TYPE", 97);
        content = new GpsDefaultContent(provider);
        content.put("SERIALPORT_PATH", "/dev/ttyHS1");
        content.put("SERIALPORT_BAUD", 115200);
        // Stored under iodevice_model_command in list order, so SAVECONFIG comes after the four
        // LOG commands; each string ends in \r\n.
        List<RTKCommand> initCommands = new ArrayList();
        initCommands.add(new RTKCommand("LOG GPGGA ONTIME 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("LOG GPGSA ONTIME 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("LOG GPGSV ONTIME 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("LOG GPGST ONTIME 1\r\n", GnssCommand.RTKSettingType.TOTAL));
        initCommands.add(new RTKCommand("SAVECONFIG\r\n", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_model_command", initCommands);
        content.put("real_device_data_link_type", DeviceType.SerialPort);
        // Hook whose preprocess rewraps each differential-data packet through
        // DiffDataVDPacketGenerator, passing the whole array length.
        content.put("diff_data_preprocessor", new GnssIOAdapterDevice.DiffDataPreprocessor() {
            @Override
            public byte[] preprocess(byte[] packet) {
                return DiffDataVDPacketGenerator.generateVDPacket(packet,packet.length);
            }
        });

        File file = new File(pathPower);
        try {
            // Opening with append false truncates the file; an IOException is only printed and
            // leaves ctrlfile null.
            ctrlfile = new BufferedWriter(new FileWriter(file, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        if(ctrlfile != null)
        {
            try {
                // flush is required because BufferedWriter would otherwise keep the single
                // character in its buffer and nothing would reach the file.
                ctrlfile.write("1");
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
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
