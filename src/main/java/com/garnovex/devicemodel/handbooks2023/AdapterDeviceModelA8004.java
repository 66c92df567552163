/*
 * Configures the A8004 model. The constructor builds a GpsDefaultContent that reads data through
 * the LocalGps link and writes it over UDP to localhost port 46435, with broadcast and multicast
 * off. init registers a listener on DeviceManager.corsDevice, and unInit removes it, so the two
 * are meant to be called as a pair. When the CORS device reports a disconnect while the RTK device
 * is still connected, the listener sends two timeout commands to the RTK device.
 */
package com.garnovex.devicemodel.handbooks2023;

import android.os.SystemClock;

import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class AdapterDeviceModelA8004 extends BaseAdapterDeviceModel {
    /**
     * Kept so that unInit unregisters the same instance that init registered; it stays null until
     * init runs, which the check in unInit allows for.
     */
    private DeviceEventListener corsListener;

    public AdapterDeviceModelA8004() {
        name = "A8004";
        MapContentProvider mapProvider = new MapContentProvider();
        mapProvider.putObject("context", AppInfo.app);
        mapProvider.putInt("NMEA_PARSE_TYPE", 94);

        content = new GpsDefaultContent(mapProvider);
        content.put("UDP_HOST", "localhost");
        content.put("UDP_PORT", 46435);
        content.put("UDP_ENABLE_BROADCAST", false);
        content.put("UDP_ENABLE_MULTICAST", false);
        content.put("udp_write_device_data_link_type", DeviceType.Udp);
        content.put("read_device_data_link_type", DeviceType.LocalGps);

    }

    @Override
    public void init() {
        corsListener = new DeviceEventListener() {
            @Override
            public void onEvent(DeviceEvent eventType, DeviceInfo device, String eventName, int func, Object... params) {
                if (eventType == DeviceEvent.DEVICE_DISCONNECTED) {
                    // If the RTK device has already gone, there is nowhere to send the commands,
                    // so the handler returns without doing anything.
                    if (!DeviceManager.rtkDevice.isConnected()) {
                        return;
                    }
                    DeviceManager.rtkDevice.sendCMD(new RTKCommand("CONFIG RTK TIMEOUT 30\r\n", GnssCommand.RTKSettingType.TOTAL));
                    // Pauses 1.5 s between the two commands on whichever thread delivers the
                    // event, and that thread is blocked for the whole pause.
                    SystemClock.sleep(1500);
                    DeviceManager.rtkDevice.sendCMD(new RTKCommand("CONFIG DGPS TIMEOUT 40 \r\n", GnssCommand.RTKSettingType.TOTAL));
                }
            }
        };
        DeviceManager.corsDevice.registerEventListener(corsListener);
    }

    @Override
    public void unInit() {
        if (corsListener != null) {
            DeviceManager.corsDevice.unRegisterEventListener(corsListener);
        }
    }
}
