package com.melvilor.device.datalink;

/** Wi-Fi role of the receiver: off, hotspot, or client of another hotspot. */
public enum WifiMode {
    TYPE_NULL, TYPE_AP, TYPE_CLIENT
}
