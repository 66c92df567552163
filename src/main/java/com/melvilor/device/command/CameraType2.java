package com.melvilor.device.command;

/** Camera of the connected receiver (TYPE_PDA: the handheld's own camera). */
public enum CameraType2 {
    TYPE_NULL, TYPE_PDA, TYPE_SOUTH, TYPE_SINGULAR, TYPE_FMI, TYPE_TX_FMI
}
