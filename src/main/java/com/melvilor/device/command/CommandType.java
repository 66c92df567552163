/*
 * Names each receiver command protocol and carries one flag per constant telling whether the tilt
 * sensor is driven by IMU commands. isHiTargetProtocol groups the two Hi-Target protocol versions
 * so callers test one method.
 */
package com.melvilor.device.command;

/**
 * Command protocol of the connected receiver or instrument. An IMU command protocol drives the
 * tilt sensor by its own commands (SET,IMU.*).
 */
public enum CommandType {
    TYPE_COMMAND_ALLYNAV(false),
    TYPE_COMMAND_ALLYNAV_R10(false),
    TYPE_COMMAND_ALLYNAV_V2(false),
    /**
     * The only constant built with true, so isImuCommand returns true for it alone.
     */
    TYPE_COMMAND_ALPHA(true),
    TYPE_COMMAND_COMNAV(false),
    TYPE_COMMAND_EMLID_REACH_RS3(false),
    TYPE_COMMAND_GEO(false),
    TYPE_COMMAND_GOOD_SURVEY(false),
    TYPE_COMMAND_GOOD_SURVEY_K6(false),
    TYPE_COMMAND_HI_TARGET_V200(false),
    TYPE_COMMAND_HI_TARGET_V300(false),
    TYPE_COMMAND_ICEGPS_NEW(false),
    TYPE_COMMAND_JMS(false),
    TYPE_COMMAND_NMEA(false),
    TYPE_COMMAND_NMEA_GIM_MINI(false),
    TYPE_COMMAND_QXWZ(false),
    TYPE_COMMAND_SINGULAR(false),
    TYPE_COMMAND_SINGULAR_P2(false),
    TYPE_COMMAND_SOUTH_SDK(false),
    TYPE_COMMAND_TERSUS(false),
    TYPE_COMMAND_TPS_ALPHA_PAD(false),
    TYPE_COMMAND_TX(false),
    TYPE_COMMAND_ZKZT(false),
    TYPE_COMMAND_ZX(false);

    private final boolean imuCommand;

    CommandType(boolean imuCommand) {
        this.imuCommand = imuCommand;
    }

    public boolean isImuCommand() {
        return imuCommand;
    }

    /**
     * True for TYPE_COMMAND_HI_TARGET_V200 and TYPE_COMMAND_HI_TARGET_V300 only; every other
     * constant gives false.
     */
    public boolean isHiTargetProtocol() {
        return this == TYPE_COMMAND_HI_TARGET_V200 || this == TYPE_COMMAND_HI_TARGET_V300;
    }
}
