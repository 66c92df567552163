package com.melvilor.device.command;

import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth receiver picked outside the connect screen (a scanned or pairing device): its maker
 * and link go to CommandSender, which opens it on the next connect.
 */
public class ConnectSettings {
    private static ConnectSettings instance;

    public static synchronized ConnectSettings getInstance() {
        if (instance == null) {
            instance = new ConnectSettings();
        }
        return instance;
    }

    /** bluetoothType is BluetoothDevice.getType(): a low-energy-only device gets the BLE link. */
    public void setDeviceType(DeviceFactoryType deviceType, int bluetoothType) {
        CommandSender sender = CommandSender.getInstance();
        sender.setDeviceType(deviceType);
        sender.setConnectionType(bluetoothType == BluetoothDevice.DEVICE_TYPE_LE ? ConnectionType.BLUETOOTH_BLE : ConnectionType.BLUETOOTH);
    }

    /** "name|address" of the device. */
    public void setBluetoothDevice(String device) {
        CommandSender.getInstance().setConnectionParam(device);
    }
}
