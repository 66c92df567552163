package com.melvilor.device.ntrip;

/**
 * How the receiver logs in to its correction server, over its own network link (TCP, PPP, NTRIP
 * caster, the makers' CORS and CMCC accounts, two custom logins: CUSTOM2 mount point and user,
 * CUSTOM3 mount point only) or through the handheld (CORS_CONNECT_MODE_*). The id is the one
 * stored and shown in the selection lists.
 */
public enum ConnectMode {
    // the receiver's own network link
    TCP_CLIENT,
    PPP,
    AUTO_CASTER,
    CUSTOM2,
    CUSTOM3,
    KPL_KWAPPS,
    CMCC_ALPHA,
    CMCC_FIX,
    CMCC_HI_TARGET,
    CMCC_TERSUS,
    CMCC_TAIXUAN,
    NTRIP_ALLYNAV,
    TERSUS_NET,
    QIANXUN,
    // through the handheld's network (Bluetooth data link)
    CORS_CONNECT_MODE_NTRIP,
    CORS_CONNECT_MODE_TCP,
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
    CORS_CONNECT_MODE_QIANXUN,
    CORS_CONNECT_MODE_TERSUS_NET;

    public int getId() {
        return ordinal();
    }

    /** Name shown in the selection lists, e.g. "NTRIP", "CMCC FIX". */
    public String getName() {
        return name().replace("CORS_CONNECT_MODE_", "").replace('_', ' ');
    }

    /** A correction service built into the receiver or the account (CMCC, Qianxun, KPL), not a server the user types in. */
    public boolean isBuiltIn() {
        return name().contains("CMCC") || name().contains("QIANXUN") || name().contains("KPL");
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
