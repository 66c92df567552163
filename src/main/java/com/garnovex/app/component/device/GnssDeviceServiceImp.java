package com.garnovex.app.component.device;

import android.os.Bundle;

import com.garnovex.app.service.GnssDeviceService;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;

/**
 * The device component's GnssDeviceService: connection state and the latest position of the RTK
 * receiver, for the other components through ServiceManager.
 */
public class GnssDeviceServiceImp implements GnssDeviceService {

    @Override
    public Bundle getGnssDeviceInfo() {
        Bundle bundle = new Bundle();
        boolean connected = DeviceManager.rtkDevice != null && DeviceManager.rtkDevice.isConnected();
        bundle.putBoolean("isDeviceConnected", connected);
        if (connected && DeviceManager.rtkDevice.getGnssData() instanceof Nmea0183Data) {
            Nmea0183Data data = (Nmea0183Data) DeviceManager.rtkDevice.getGnssData();
            bundle.putDouble("lat", data.lat);
            bundle.putDouble("lon", data.lon);
            bundle.putDouble("alt", data.alt);
        }
        return bundle;
    }
}
