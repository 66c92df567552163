package com.melvilor.device.datalink;

/** Base-station settings sent to the receiver. */
public class BaseStationConfig {
}
