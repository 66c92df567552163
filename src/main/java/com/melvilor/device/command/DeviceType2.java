package com.melvilor.device.command;

/** Laser range finder of the connected receiver. */
public enum DeviceType2 {
    TYPE_NULL, TYPE_SOUTH, TYPE_SOUTH_V2, TYPE_ALPHA, TYPE_GOOD_SURVEY_SDK, TYPE_GIM_MINI
}
