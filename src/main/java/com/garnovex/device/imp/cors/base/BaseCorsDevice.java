package com.garnovex.device.imp.cors.base;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Cors;
import com.garnovex.device.imp.cors.CorsDeviceInfo;

/**
 * A differential-data (CORS) device; its API is the device itself.
 */
public abstract class BaseCorsDevice extends Device implements Cors {
    protected CorsDeviceInfo mDeviceInfo;

    protected DeviceManager.Builder mDeviceManagerBuilder = null;

    /**
     * Subclasses that wrap a link built by DeviceManager take the builder here.
     */
    public synchronized void setBuilder(DeviceManager.Builder builder) {
    }
}
