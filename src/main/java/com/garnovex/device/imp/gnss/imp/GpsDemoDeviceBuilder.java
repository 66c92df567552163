/*
 * Collects the settings for a GpsDemoDevice. content wraps the given content's provider in
 * GpsDefaultContent, validate always passes, and build hands this builder to the device
 * constructor.
 */
package com.garnovex.device.imp.gnss.imp;

import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * Demo receiver: content keys DEMO_B, DEMO_L, DEMO_H, DEMO_A, DEMO_S.
 */
public class GpsDemoDeviceBuilder extends DeviceBuilder {
    GpsDefaultContent baseProviderDeviceContent;

    public GpsDemoDeviceBuilder() {
        super();
        // Default content over a new MapContentProvider, so a demo device can be built without
        // calling content().
        baseProviderDeviceContent = new GpsDefaultContent(new MapContentProvider());
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent deviceContent) {
        baseProviderDeviceContent = new GpsDefaultContent(deviceContent.getContentProvider());
        return this;
    }

    @Override
    public boolean validate() {
        // No key is required, so any content, or none, is accepted.
        return true;
    }

    @Override
    public GpsDemoDeviceImp build() {
        return new GpsDemoDeviceImp(this);
    }
}
