package com.garnovex.device.radio.parser;

import com.garnovex.device.base.data.Parser;
import com.garnovex.device.radio.data.RadioDifferentialData;
import com.garnovex.device.radio.data.WorkRateData;

/**
 * Parser of a radio's replies: channel tables go to the work-rate data, everything else is
 * differential data.
 */
public abstract class RadioDeviceParser extends Parser {
    protected WorkRateData mWorkRateData = new WorkRateData();
    protected RadioDifferentialData mRadioDifferentialData = new RadioDifferentialData();

    public WorkRateData getWorkRateData() {
        return mWorkRateData;
    }

    public RadioDifferentialData getRadioDifferentialData() {
        return mRadioDifferentialData;
    }
}
