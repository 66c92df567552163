package com.garnovex.device.radio.command;

/**
 * Radio module model; it chooses the command set and the reply parser.
 */
public enum RadioType {
    NONE,
    HXDU2029DNB400
}
