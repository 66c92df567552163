package com.melvilor.device.datalink;

/** How the receiver reaches the network: its own SIM card or a Wi-Fi hotspot. */
public enum NetworkLinkType {
    TYPE_SIM, TYPE_WIFI
}
