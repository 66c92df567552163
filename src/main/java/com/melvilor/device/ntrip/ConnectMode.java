package com.melvilor.device.ntrip;

/**
 * How the receiver logs in to its correction server: the CORS services of the receiver makers
 * (NTRIP or CMCC accounts) and two custom logins (CUSTOM2: mount point and user only; CUSTOM3:
 * mount point only). The id is the one stored and shown in the selection lists.
 */
public enum ConnectMode {
    CORS_CONNECT_MODE_ZHD,
    CORS_CONNECT_MODE_HUACE,
    CORS_CONNECT_MODE_KPL,
    CORS_CONNECT_MODE_NTRIP_JIEBO,
    CORS_CONNECT_MODE_NTRIP_ALLYNAV,
    CORS_CONNECT_MODE_CMCC_ALLY_NAV,
    CORS_CONNECT_MODE_CMCC_ALPHA,
    CORS_CONNECT_MODE_CMCC_STONEX,
    CORS_CONNECT_MODE_CMCC_FIX,
    CORS_CONNECT_MODE_CMCC_SINGULAR,
    CORS_CONNECT_MODE_CMCC_TERSUS,
    CORS_CONNECT_MODE_CMCC_TAIXUAN,
    CORS_CONNECT_MODE_CMCC_COLUD_MAP,
    CUSTOM2,
    CUSTOM3;

    public int getId() {
        return ordinal();
    }

    /** The mode with this id, or the first one for an unknown id. */
    public static ConnectMode fromId(int id) {
        for (ConnectMode mode : values()) {
            if (mode.getId() == id)
                return mode;
        }
        return values()[0];
    }
}
