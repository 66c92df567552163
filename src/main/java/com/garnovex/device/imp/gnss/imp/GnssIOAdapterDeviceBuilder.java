/*
 * Collects the settings for a GnssIOAdapterDevice. It keeps both the raw content and a
 * GpsDefaultContent view over that content's provider, and build hands this builder to the device
 * constructor.
 */
package com.garnovex.device.imp.gnss.imp;

import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * Built-in receiver of a handheld: the content (filled from the handheld's model) names its data
 * links, serial ports and command queues.
 */
public class GnssIOAdapterDeviceBuilder extends DeviceBuilder {
    GnssContent mContent;
    BaseDeviceContent baseDeviceContent;

    public GnssIOAdapterDeviceBuilder() {
        super();
        // The defaults here let build run even if content() is never called.
        baseDeviceContent = new BaseDeviceContent();
        mContent = new GpsDefaultContent(new MapContentProvider());
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent deviceContent) {
        // The raw content is kept as well as the wrapped view, so the device can read keys that
        // GpsDefaultContent does not expose.
        baseDeviceContent = deviceContent;
        mContent = new GpsDefaultContent(deviceContent.getContentProvider());
        return this;
    }

    @Override
    public boolean validate() {
        // Any content is accepted, including the defaults.
        return true;
    }

    @Override
    public GnssIOAdapterDevice build() {
        return new GnssIOAdapterDevice(this);
    }
}
