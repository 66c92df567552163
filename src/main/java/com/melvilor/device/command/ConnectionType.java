package com.melvilor.device.command;

/**
 * Link used to reach the receiver or instrument. The name tells the medium: BLUETOOTH_*, WIFI_*,
 * NETWORK_*, COM_* (a serial port of the handheld), LOCAL_* (the handheld is the instrument),
 * REMOTE_* and ROM_BRIDGE_SHARE (relayed links), DEMO_* and DEBUG (no hardware).
 */
public enum ConnectionType {
    BLUETOOTH, BLUETOOTH_ALLY_NAV_BLE, BLUETOOTH_ALPHA_BLE, BLUETOOTH_BLE,
    BLUETOOTH_BLE_ALPHA, BLUETOOTH_BLE_CUSTOM, BLUETOOTH_BLE_FMI, BLUETOOTH_BLE_GDM,
    BLUETOOTH_BLE_GIM, BLUETOOTH_BLE_JMS, BLUETOOTH_BLE_PIGO, BLUETOOTH_BLE_SOKKIA,
    BLUETOOTH_BLE_SOKKIA_NEW, BLUETOOTH_COM, BLUETOOTH_CUSTOM, BLUETOOTH_HI_TARGET,
    BLUETOOTH_ICEGPS_BLE, BLUETOOTH_LAICA, BLUETOOTH_QXWZ_SDK, BLUETOOTH_RENTALIX_TSPAD, BLUETOOTH_SOUTH_SDK,
    BLUETOOTH_SOUTH_TSAUTO, BLUETOOTH_SOUTH_TSPAD, BLUETOOTH_ZHD, COM_ALPHA_TSPAD, COM_FOIF_TSPAD,
    COM_TX_TSPAD, COM_UBLOX_8P, COM_YAO_YOU, DEBUG,
    DEMO, DEMO_HEADING, DEMO_QXWZ_SDK, DEMO_SOUTH,
    DEMO_UNKNOWN, DEMO_ZX, LOCAL_RENTALIX_ALPHA_R1, LOCAL_RENTALIX_SINGULAR_PAD,
    LOCAL_RENTALIX_TSAUTO, LOCAL_SOUTH_TSAUTO, LOCAL_SOUTH_TSPAD, NETWORK_NTRIP_CLINT,
    NETWORK_NTRIP_SERVER, NETWORK_TCP, NETWORK_UDP, OFFLINE,
    REMOTE_BLUETOOTH, REMOTE_BLUETOOTH_SOUTH, ROM_BRIDGE_SHARE, USB, WIFI_ALPHA, WIFI_GEO,
    WIFI_GEOMAX, WIFI_HI_TARGET, WIFI_QXWZ_SDK, WIFI_SOUTH_SDK,
    WIFI_TCP, WIFI_TERSUS, WIFI_ZKZT, WIFI_ZX;

    public boolean hasSerialPort() {
        return name().startsWith("COM_");
    }

    /** The link is opened with a "port|baud" parameter (a serial port or USB). */
    public boolean needsParam() {
        return hasSerialPort() || this == USB;
    }

    public boolean isWifiConnection() {
        return name().startsWith("WIFI_");
    }
}
