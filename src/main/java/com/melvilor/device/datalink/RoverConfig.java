package com.melvilor.device.datalink;

/** Rover settings sent to the receiver. */
public class RoverConfig {
}
