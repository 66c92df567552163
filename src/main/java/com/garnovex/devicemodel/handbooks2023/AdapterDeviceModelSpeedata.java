/*
 * Gives its subclasses a CORS-reconnect hook: init registers a listener on
 * DeviceManager.corsDevice and unInit removes it. The listener acts on a DEVICE_DISCONNECTED event
 * only while DeviceManager.rtkDevice is connected. It then sends a warm reset followed by the GST
 * and SAT enables, one second apart.
 */
package com.garnovex.devicemodel.handbooks2023;

import android.os.SystemClock;

import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;

public class AdapterDeviceModelSpeedata extends BaseAdapterDeviceModel {


    @Override
    public void init() {
        corsListener = new DeviceEventListener() {
            @Override
            public void onEvent(DeviceEvent event, DeviceInfo sender, String command, int result, Object... args) {
                if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                    //CORS断开连接事件发生时，若采集端已连接则发送热启动并重新开启GST、SAT输出
                    if (DeviceManager.rtkDevice.isConnected()) {
                        DeviceManager.rtkDevice.sendCMD(new RTKCommand("AT+WARM_RESET\r\n", GnssCommand.RTKSettingType.TOTAL));
                        // The two one-second sleeps run on the thread that calls onEvent, so that
                        // thread is held for about two seconds per disconnect.
                        SystemClock.sleep(1000);
                        DeviceManager.rtkDevice.sendCMD(new RTKCommand("AT+GPGST=UART1,1\n", GnssCommand.RTKSettingType.TOTAL));
                        SystemClock.sleep(1000);
                        DeviceManager.rtkDevice.sendCMD(new RTKCommand("AT+GPSAT=UART1,1\n", GnssCommand.RTKSettingType.TOTAL));
                    }
                }
            }
        };
        DeviceManager.corsDevice.registerEventListener(corsListener);
    }

    @Override
    public void unInit() {
        // corsListener keeps only the listener from the latest init and stays null if init never
        // ran, in which case unInit does nothing.
        if (null != corsListener) {
            DeviceManager.corsDevice.unRegisterEventListener(corsListener);
        }
    }

    private DeviceEventListener corsListener;
}
