package com.garnovex.device.imp.gnss.command;

import com.garnovex.device.base.command.Command;

/**
 * A command to a GNSS receiver.
 */
public abstract class GnssCommand extends Command {
    /**
     * How a receiver command is written: NONE chooses GET or SET from the parameter, GET and SET
     * give a #SIC line, TOTAL sends the text as it is.
     */
    public enum RTKSettingType {
        NONE,
        GET,
        SET,
        TOTAL
    }
}
