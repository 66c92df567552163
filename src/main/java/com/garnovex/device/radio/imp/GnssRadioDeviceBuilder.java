/*
 * Reads a radio's serial path and baud from device content into its own fields and into an inner
 * RadioDeviceBuilder, then builds a GnssRadioDeviceImp from itself. Validation is left to the
 * inner builder, so content must be called before validate.
 */
package com.garnovex.device.radio.imp;

import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;

/**
 * External UHF radio on a serial port (SERIALPORT_PATH, SERIALPORT_BAUD, radio_device_* settings).
 */
public class GnssRadioDeviceBuilder extends DeviceBuilder {
    RadioDeviceBuilder mRadioDeviceBuilder = new RadioDeviceBuilder();
    BaseDeviceContent mContent;
    String mPath = "";
    int mBaud = 0;

    public GnssRadioDeviceBuilder() {
        super();
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent content) {
        mContent = content;
        mPath = content.get("SERIALPORT_PATH", "");
        mBaud = content.get("SERIALPORT_BAUD", 0);
        // Without this forward, the inner builder keeps an empty path and zero baud and fails
        // validation.
        mRadioDeviceBuilder.content(content);
        return this;
    }

    @Override
    public GnssRadioDeviceImp build() {
        return new GnssRadioDeviceImp(this);
    }

    @Override
    public boolean validate() {
        return mRadioDeviceBuilder.validate();
    }
}
