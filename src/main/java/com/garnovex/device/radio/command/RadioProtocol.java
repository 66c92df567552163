package com.garnovex.device.radio.command;

/**
 * Air protocol of the radio.
 */
public enum RadioProtocol {
    TRIMTALK,
    TRIMMK3,
    TT450S,
    TRANSEOT,
    SOUTH,
    SATEL,
    LIANSHI,
    CSS
}
