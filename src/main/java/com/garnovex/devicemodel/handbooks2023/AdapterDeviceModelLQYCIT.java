/*
 * Base for models whose subclass switches the receiver's power. init calls powerOn first and then
 * registers a listener on DeviceManager.corsDevice; unInit calls powerOff before removing that
 * listener. When the CORS device reports a disconnect while the RTK device is connected, the
 * listener sends an rtk timeout command, waits 1.5 s, and then sends a dgps timeout command, both
 * with the value 5.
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

public abstract class AdapterDeviceModelLQYCIT extends BaseAdapterDeviceModel {
    /**
     * Kept so that unInit unregisters the exact instance init registered; it is null if init never
     * ran, which the check in unInit handles.
     */
    private DeviceEventListener corsListener;

    @Override
    public void init() {
        powerOn();

        corsListener = new DeviceEventListener() {
            @Override
            public void onEvent(DeviceEvent eventType, DeviceInfo device, String eventName, int func, Object... params) {
                if (eventType == DeviceEvent.DEVICE_DISCONNECTED && DeviceManager.rtkDevice.isConnected()) {
                    DeviceManager.rtkDevice.sendCMD(new RTKCommand("config rtk timeout 5\r\n", GnssCommand.RTKSettingType.TOTAL));
                    SystemClock.sleep(1500);
                    DeviceManager.rtkDevice.sendCMD(new RTKCommand("config dgps timeout 5\r\n", GnssCommand.RTKSettingType.TOTAL));
                }
            }
        };
        DeviceManager.corsDevice.registerEventListener(corsListener);
    }

    @Override
    public void unInit() {
        powerOff();
        if (corsListener != null) {
            DeviceManager.corsDevice.unRegisterEventListener(corsListener);
        }
    }

    public abstract void powerOff();

    public abstract void powerOn();
}
