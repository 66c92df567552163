package com.devecent.zx_bluetooth;

/** STAND-IN for the Devecent Bluetooth SDK (vendor, not served): release call only. */
public class ZxBluetoothManager {
    private static final ZxBluetoothManager instance = new ZxBluetoothManager();

    public static ZxBluetoothManager getInstance() {
        return instance;
    }

    public void release() {
    }
}
