package com.garnovex.device.imp.ntrip.base;

import com.garnovex.device.Device;
import com.garnovex.device.api.Ntrip;
import com.garnovex.device.imp.ntrip.NtripDeviceInfo;

/**
 * An NTRIP client device; its API is the device itself.
 */
public abstract class BaseNtripDevice extends Device implements Ntrip {
    protected NtripDeviceInfo mDeviceInfo;
}
