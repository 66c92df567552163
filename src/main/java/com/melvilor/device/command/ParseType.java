package com.melvilor.device.command;

/** How the connected receiver's data lines are read: by its protocol family. */
public enum ParseType {
    PARSE_TYPE_UNKNOWN, PARSE_TYPE_SOUTH_SDK, PARSE_TYPE_GEO_M5, PARSE_TYPE_ALLYNAV
}
