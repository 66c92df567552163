package com.melvilor.device.datalink;

/** Side a station lies on; None when it has none. */
public enum SideType {
    None
}
