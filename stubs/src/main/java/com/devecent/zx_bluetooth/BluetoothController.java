package com.devecent.zx_bluetooth;

/** STAND-IN for the Devecent Bluetooth SDK (vendor, not served): start-up call only. */
public class BluetoothController {
    private static final BluetoothController instance = new BluetoothController();

    public static BluetoothController getInstance() {
        return instance;
    }

    public void init() {
    }
}
