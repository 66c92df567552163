package com.melvilor.device.datalink;

/** Transmit power of the internal radio. */
public enum RadioPower {
    Low, Medium, High;

    public int getId() {
        return ordinal();
    }

    /** The power with this id, or Low for an unknown id. */
    public static RadioPower fromId(int id) {
        for (RadioPower power : values()) {
            if (power.getId() == id)
                return power;
        }
        return Low;
    }
}
