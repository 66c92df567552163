package com.garnovex.device.radio.parser;

import com.garnovex.device.Device;
import com.garnovex.device.radio.command.RadioType;

public class RadioParserCreator {
    /**
     * The parser for the radio model; null when the model has none.
     */
    public static RadioDeviceParser createParser(RadioType radioType, Device device) {
        if (radioType == RadioType.HXDU2029DNB400) {
            return new HXDU2029DNB400Parser(device);
        }
        return null;
    }
}
