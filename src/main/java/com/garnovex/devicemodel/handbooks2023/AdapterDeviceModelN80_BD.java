/*
 * Configures the N80-BD model on /dev/ttyS1 at 115200 baud, with two $QX commands queued under
 * iodevice_model_command. Power is switched directly by this class instead of through runnables in
 * the content. init runs the base init and then powers on through a DevicePowerController, and
 * unInit runs the base unInit before powering off.
 */
package com.garnovex.devicemodel.handbooks2023;

import android.os.SystemClock;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.util.ArrayList;
import java.util.List;

public class AdapterDeviceModelN80_BD extends BaseAdapterDeviceModel {
    /**
     * Created once in the constructor and reused by every later init and unInit call.
     */
    private DevicePowerController deviceController;

    public AdapterDeviceModelN80_BD() {
        name = "N80-BD";

        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 94);

        content = new GpsDefaultContent(mapProvider);
        content.put("SERIALPORT_PATH", "/dev/ttyS1");
        content.put("SERIALPORT_BAUD", 115200);

        deviceController = new DevicePowerController("", 100, 165);

        content.put("real_device_data_link_type", DeviceType.SerialPort);

        List<GnssCommand> modelCommand = new ArrayList<>();
        modelCommand.add(new RTKCommand("$QXCFGMSG,1,7,1\r\n", GnssCommand.RTKSettingType.TOTAL));
        modelCommand.add(new RTKCommand("$QXCFGSAVE\r\n", GnssCommand.RTKSettingType.TOTAL));
        content.put("iodevice_model_command", modelCommand);
    }

    @Override
    public void init() {
        super.init();

        //使能电源
        deviceController.PowerOn();
        // Holds init for 100 ms after power-on, so its caller resumes only after that pause.
        SystemClock.sleep(100);
    }

    @Override
    public void unInit() {
        super.unInit();

        //关闭电源设置
        deviceController.PowerOff();
    }
}
