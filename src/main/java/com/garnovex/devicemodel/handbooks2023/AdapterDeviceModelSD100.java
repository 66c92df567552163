/*
 * Configures the SD100: serial port /dev/ttyXRM1 at 115200 baud, NMEA parse type 10, and two AT
 * commands under iodevice_sd100_command. Power is driven through a DevicePowerController over four
 * GPIO pins. The on and off calls are wrapped in runnables stored in content under the
 * serial_port_device_power keys. init and unInit come from AdapterDeviceModelSpeedata.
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

public class AdapterDeviceModelSD100 extends AdapterDeviceModelSpeedata {

    private DevicePowerController deviceController;

    public AdapterDeviceModelSD100() {

        name = "SD100";

        MapContentProvider content = new MapContentProvider();
        content.putObject("context", AppInfo.app);
        content.putInt("NMEA_PARSE_TYPE", 10);
        this.content = new GpsDefaultContent(content);

        this.content.put("SERIALPORT_PATH", "/dev/ttyXRM1");
        this.content.put("SERIALPORT_BAUD", 115200);

        // An empty path makes the controller keep its default mt_gpio file; pins 20, 60, 188 and
        // 18 are switched in that order.
        deviceController = new DevicePowerController("", 20, 60, 188, 18);
        Runnable runableOn = new Runnable() {
            @Override
            public void run() {
                deviceController.PowerOn();
                // Holds the on runnable's caller for 100 ms after the pins are set, so whatever
                // runs next starts after that pause.
                SystemClock.sleep(100);
            }
        };
        Runnable runableOff = new Runnable() {
            @Override
            public void run() {
                deviceController.PowerOff();
            }
        };

        this.content.put("serial_port_device_power_on_runnable", runableOn);
        this.content.put("serial_port_device_power_off_runnable", runableOff);

        this.content.put("real_device_data_link_type", DeviceType.SerialPort);

        List<RTKCommand> commands = new ArrayList<>();
        commands.add(new RTKCommand("AT+GPGST=UART1,1\r\n", GnssCommand.RTKSettingType.TOTAL));
        commands.add(new RTKCommand("AT+GPSAT=UART1,1\r\n", GnssCommand.RTKSettingType.TOTAL));

        this.content.put("iodevice_sd100_command", commands);
    }
}
