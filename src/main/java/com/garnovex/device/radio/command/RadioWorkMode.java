package com.garnovex.device.radio.command;

/**
 * Whether the radio transmits, receives or both.
 */
public enum RadioWorkMode {
    DUPLEX,
    TXONLY,
    RXONLY
}
