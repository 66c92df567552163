package com.melvilor.device.ntrip;

/** Base of the clients of the correction-service vendor's web API (see DeviceRegister). */
public class NtripBase {
}
