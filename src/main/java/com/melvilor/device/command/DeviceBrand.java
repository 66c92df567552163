package com.melvilor.device.command;

/** Maker of the receiver's board, as the protocol reads it from the receiver. */
public enum DeviceBrand {
    TYPE_UNKNOWN, TYPE_ALLYNAV_V2, TYPE_COMNAV, TYPE_HI_TARGET, TYPE_JMS, TYPE_POLE, TYPE_TERSUS, TYPE_UNICORE
}
