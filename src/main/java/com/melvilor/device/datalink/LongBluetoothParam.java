package com.melvilor.device.datalink;

/**
 * Long-range Bluetooth data link; it has no settings of its own, so its text is empty.
 */
public class LongBluetoothParam {
    public void parse(String text) {
    }

    public void copyFrom(LongBluetoothParam other) {
    }

    @Override
    public String toString() {
        return "";
    }
}
