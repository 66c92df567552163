package com.garnovex.device.radio.data;

import com.garnovex.device.base.data.Data;

/**
 * The last differential data received over the radio.
 */
public class RadioDifferentialData extends Data {
    public byte[] radioDifferData;
}
