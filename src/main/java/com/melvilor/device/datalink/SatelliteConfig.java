package com.melvilor.device.datalink;

/** Satellite systems the receiver uses; BeiDou and SBAS are kept as the receiver gives them, 1 or 0. */
public class SatelliteConfig {
    public boolean gps = true;
    public boolean glonass = true;
    public boolean galileo = true;
    public boolean qzss = false;
    public int bds = 1;
    public int sbas = 0;

    public boolean isBeidouEnabled() {
        return bds != 0;
    }

    public boolean isSbasEnabled() {
        return sbas != 0;
    }
}
