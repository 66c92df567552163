package com.garnovex.device.radio.command;

/**
 * Compatibility mode of the radio's air protocol.
 */
public enum RadioCompatibility {
    NONE,
    HARXON,
    SATEL,
    ADL,
    SINO
}
