package com.melvilor.device.datalink;

/** Satellite systems the receiver uses. */
public class SatelliteConfig {
}
