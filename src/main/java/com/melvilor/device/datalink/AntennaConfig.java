package com.melvilor.device.datalink;

/** Antenna of the receiver: how its height is measured. */
public class AntennaConfig {
}
