/*
 * Configures the GT100-PCM model on top of AdapterDeviceModelSpeedata. It replaces the inherited
 * content with a serial link on /dev/ttyS1 at 115200 baud. It hands that content two Runnables
 * that switch device power through a DevicePowerController, and queues two AT commands under
 * iodevice_sd100_command.
 */
package com.garnovex.devicemodel.handbooks2023;

import android.os.SystemClock;

import com.garnovex.component.AppInfo;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.util.ArrayList;
import java.util.List;

public class AdapterDeviceModelGT100PCM extends AdapterDeviceModelSpeedata {
    private DevicePowerController deviceController;

    public AdapterDeviceModelGT100PCM() {
        name = "GT100-PCM";

        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 10);

        // Assigned after the superclass constructor has finished, so it replaces whatever content
        // that constructor set.
        content = new GpsDefaultContent(mapProvider);
        content.put("SERIALPORT_PATH", "/dev/ttyS1");
        content.put("SERIALPORT_BAUD", 115200);

        deviceController = new DevicePowerController("", 100, 165);

        // The runnables read deviceController when they run, not when they are created.
        Runnable deviceOn = new Runnable() {
            @Override
            public void run() {
                deviceController.PowerOn();
                // The runnable returns only 100 ms after power-on, so whoever runs it does not
                // continue before that pause.
                SystemClock.sleep(100);
            }
        };
        Runnable deviceOff = new Runnable() {
            @Override
            public void run() {
                deviceController.PowerOff();
            }
        };
        content.put("serial_port_device_power_on_runnable", deviceOn);
        content.put("serial_port_device_power_off_runnable", deviceOff);
        content.put("real_device_data_link_type", DeviceType.SerialPort);

        List<GnssCommand> sd100Command = new ArrayList<>();
        sd100Command.add(new RTKCommand("AT+GPGST=UART1,1\r\n", GnssCommand.RTKSettingType.TOTAL));
        sd100Command.add(new RTKCommand("AT+GPSAT=UART1,1\r\n", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_sd100_command", sd100Command);
    }
}
