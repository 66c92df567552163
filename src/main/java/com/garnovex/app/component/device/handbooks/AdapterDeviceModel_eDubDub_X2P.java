/*
 * Adapter for the "eDubDub X2P" that describes it as a location receiver with default GPS content
 * built around the application context. In init it ties the algorithm manager's lifetime to the
 * RTK device connection. A connect event starts the manager. A disconnect event stops it and
 * removes the listener, so a later reconnect re-initialises the manager only if init runs again.
 */
package com.garnovex.app.component.device.handbooks;

import com.garnovex.app.component.device.SouthAlgorithmManager;
import com.garnovex.component.AppInfo;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

public class AdapterDeviceModel_eDubDub_X2P extends BaseAdapterDeviceModel {

    public AdapterDeviceModel_eDubDub_X2P() {
        this.name = "eDubDub X2P";

        MapContentProvider map_content = new MapContentProvider();
        map_content.putObject("context", AppInfo.app);

        // The GPS content receives the app context through the map provider, and the link type
        // entry marks the device as a location receiver.
        this.content = new GpsDefaultContent(map_content);
        this.content.put("real_device_data_link_type", DeviceType.LocationReceiver);
    }

    @Override
    public void init() {
        DeviceManager.rtkDevice.registerEventListener(new DeviceEventListener() {
            @Override
            public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, String s, int i, Object... objects) {
                if (deviceEvent == DeviceEvent.DEVICE_CONNECTED) {
                    SouthAlgorithmManager.getInstance().init();
                }else if (deviceEvent == DeviceEvent.DEVICE_DISCONNECTED){
                    SouthAlgorithmManager.getInstance().unInit();
                    // Here this refers to the anonymous listener, so the listener removes itself
                    // after the first disconnect.
                    DeviceManager.rtkDevice.unRegisterEventListener(this);
                }
            }
        });
    }
}
