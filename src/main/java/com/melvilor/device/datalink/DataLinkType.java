package com.melvilor.device.datalink;

/**
 * How the rover gets its corrections (or the base sends them). The code is the number stored in
 * the settings text (ConfigState) and sent to the receiver.
 */
public enum DataLinkType {
    None(0, "None"),
    UHF(1, "UHF"),
    Network(2, "Network"),
    ExtendSource(3, "External"),
    ExtendSerialPort(4, "External serial port"),
    FIXLINK(5, "FIXLINK"),
    XLINK(6, "XLINK"),
    SLINK(7, "SLINK"),
    DUAL(8, "Dual"),
    PPP(9, "PPP");

    private final int code;
    private final String name;

    DataLinkType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int toCode() {
        return code;
    }

    public int getId() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    /** The link with this code, or None for an unknown code. */
    public static DataLinkType fromString(int code) {
        return fromId(code);
    }

    public static DataLinkType fromId(int code) {
        for (DataLinkType type : values()) {
            if (type.code == code)
                return type;
        }
        return None;
    }
}
