package com.melvilor.device.command;

/** What the connect settings page connects: a GNSS receiver, a total station, a SLAM scanner, or the handheld itself. */
public enum SurveyMode {
    TYPE_GNSS, TYPE_TPS, TYPE_SLAM, TYPE_LOCAL
}
