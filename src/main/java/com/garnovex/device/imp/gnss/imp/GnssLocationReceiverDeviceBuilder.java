/*
 * Collects the settings for a GnssLocationReceiverDevice. content wraps the given content's
 * provider in GpsDefaultContent and takes the Context stored under the key context. validate
 * passes only when that Context is present, and build hands this builder to the device
 * constructor.
 */
package com.garnovex.device.imp.gnss.imp;

import android.content.Context;

import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * Builds GnssLocationReceiverDevice from its content; the key context gives the Context its receiver registers on.
 */
public class GnssLocationReceiverDeviceBuilder extends DeviceBuilder {
    GpsDefaultContent baseProviderDeviceContent;
    Context context;

    public GnssLocationReceiverDeviceBuilder() {
        super();
        // Default content over a new MapContentProvider, so the field is set before content() is
        // called.
        baseProviderDeviceContent = new GpsDefaultContent(new MapContentProvider());
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent deviceContent) {
        baseProviderDeviceContent = new GpsDefaultContent(deviceContent.getContentProvider());
        // A missing key gives null, which makes validate return false.
        context = deviceContent.get("context", null);
        return this;
    }

    @Override
    public boolean validate() {
        return context != null;
    }

    @Override
    public GnssLocationReceiverDevice build() {
        return new GnssLocationReceiverDevice(this);
    }
}
