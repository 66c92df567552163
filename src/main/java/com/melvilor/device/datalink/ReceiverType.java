package com.melvilor.device.datalink;

/** Work mode of the receiver. */
public enum ReceiverType {
    Base, Rover, Static
}
