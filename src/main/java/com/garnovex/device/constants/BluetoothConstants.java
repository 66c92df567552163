package com.garnovex.device.constants;

import java.util.UUID;

public class BluetoothConstants {
    /**
     * Serial Port Profile service UUID.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
