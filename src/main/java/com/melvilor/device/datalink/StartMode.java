package com.melvilor.device.datalink;

/** How a base station takes its position: a single fix, or the position it had last time. */
public enum StartMode {
    SINGLE, REPEAT
}
