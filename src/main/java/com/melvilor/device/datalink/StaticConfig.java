package com.melvilor.device.datalink;

/** Static-collection settings sent to the receiver. */
public class StaticConfig {
}
