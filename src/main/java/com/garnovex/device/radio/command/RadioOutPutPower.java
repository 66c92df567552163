package com.garnovex.device.radio.command;

/**
 * Transmit power of the radio.
 */
public enum RadioOutPutPower {
    LOW,
    HIGH
}
