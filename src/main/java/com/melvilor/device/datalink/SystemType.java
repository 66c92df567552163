package com.melvilor.device.datalink;

/** Reference frame the receiver's corrections are given in. */
public enum SystemType {
    TYPE_WGS84, TYPE_CGCS2000, TYPE_ITRF2008;

    public int getId() {
        return ordinal();
    }

    /** Name shown in the selection list: "WGS84", "CGCS2000", "ITRF2008". */
    public String getName() {
        return name().substring("TYPE_".length());
    }

    /** The frame with this id, or WGS84 for an unknown id. */
    public static SystemType fromId(int id) {
        for (SystemType type : values()) {
            if (type.getId() == id)
                return type;
        }
        return TYPE_WGS84;
    }
}
