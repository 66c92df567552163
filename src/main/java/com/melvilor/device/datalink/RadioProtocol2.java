package com.melvilor.device.datalink;

import java.util.ArrayList;

/**
 * A protocol of the receiver's internal radio as the receiver lists it: its name, its code (index
 * in the receiver's list, also its id in the selection lists) and the air baud rates it offers, the
 * first being the default. Protocol ids from 512 up carry a radio id; those named with "FEC"
 * support forward error correction.
 */
public class RadioProtocol2 {
    private final String name;
    private final int code;
    private final ArrayList<Integer> baudRates;

    public RadioProtocol2(String name, int code, ArrayList<Integer> baudRates) {
        this.name = name == null ? "" : name;
        this.code = code;
        this.baudRates = new ArrayList<>(baudRates);
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return code;
    }

    /** A protocol with a name is offered. */
    public boolean isEnabled() {
        return !name.isEmpty();
    }

    public ArrayList<Integer> getBaudRates() {
        return baudRates;
    }

    public int getDefaultBaudRate() {
        return baudRates.isEmpty() ? 0 : baudRates.get(0);
    }

    public boolean isFecSupported() {
        return name.toUpperCase().contains("FEC");
    }
}
