/*
 * Base for UHF radio devices. It holds the radio's info and content, its reply parser and command
 * creator, and an underlying stream device for subclasses to use. sendCMD turns a Command into
 * bytes and hands them to the device's sendData.
 */
package com.garnovex.device.radio.imp;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.base.command.Command;
import com.garnovex.device.radio.RadioDeviceInfo;
import com.garnovex.device.radio.api.UHF;
import com.garnovex.device.radio.command.RadioCommandCreator;
import com.garnovex.device.radio.content.RadioDeviceContent;
import com.garnovex.device.radio.parser.RadioDeviceParser;

/**
 * A UHF radio device; its API is the device itself.
 */
public abstract class BaseGnssRadioDevice extends Device implements UHF {
    protected RadioDeviceInfo mDeviceInfo;
    /**
     * The lower-level device that subclasses use to reach the radio.
     */
    protected Device mStreamDevice;
    protected RadioDeviceContent mContent;
    protected RadioDeviceParser mRadioDeviceParser;
    protected RadioCommandCreator mRadioCommandCreator;
    /**
     * Stays null unless a subclass overrides setBuilder to store it, because the base setBuilder
     * ignores its argument.
     */
    protected DeviceManager.Builder mDeviceManagerBuilder = null;

    /**
     * Subclasses that wrap a link built by DeviceManager take the builder here.
     */
    public synchronized void setBuilder(DeviceManager.Builder builder) {
    }

    @Override
    public void sendCMD(Command cmd) {
        // A null command is dropped without error.
        if (cmd == null) {
            return;
        }
        byte[] bytes = cmd.build();
        // A command that builds to null sends nothing.
        if (bytes != null) {
            sendData(bytes);
        }
    }
}
