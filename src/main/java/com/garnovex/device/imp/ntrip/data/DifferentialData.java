package com.garnovex.device.imp.ntrip.data;

import com.garnovex.device.base.data.Data;

/**
 * The last chunk of differential (RTCM) data received.
 */
public class DifferentialData extends Data {
    public byte[] differentialData;
}
