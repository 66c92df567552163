package com.melvilor.device.command;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import core.bus.events.CommandChangedEvent;

/**
 * Holds the command builder of the connected receiver's protocol and answers the protocol
 * questions of the screens from it. Without a builder the protocol is plain NMEA.
 */
public class CommandManager {
    private static CommandManager instance;
    private DeviceCommandBase device = null;

    public static synchronized CommandManager getInstance() {
        if (instance == null) {
            instance = new CommandManager();
        }
        return instance;
    }

    public void setDevice(DeviceCommandBase device) {
        this.device = device;
        EventBus.getDefault().post(new CommandChangedEvent());
    }

    public DeviceCommandBase getDevice() {
        return device;
    }

    public CommandType getCommandType() {
        return device != null ? device.getType() : CommandType.TYPE_COMMAND_NMEA;
    }

    /** Commands that write a registration code to the receiver; null without a builder. */
    public ArrayList<CommandItem> parseCommands(String code) {
        if (device == null || code == null)
            return null;
        return device.buildRegisterCommands(code.trim());
    }

    /** Setup commands of a Singular receiver for the project, pole height and antenna type id; empty for other protocols. */
    public ArrayList<CommandItem> buildSingularCommands(String projectName, double poleHeight, int antennaType) {
        if (device == null)
            return new ArrayList<CommandItem>();
        return device.buildSingularCommands(projectName, poleHeight, antennaType);
    }

    public int getMinChannel() {
        return device != null ? device.getMinChannel() : 0;
    }

    public int getMaxChannel() {
        return device != null ? device.getMaxChannel() : 0;
    }

    public boolean isApnSupported() {
        return device != null && device.isApnSupported();
    }

    public boolean isRadioDefaultSupported() {
        return device != null && device.isRadioDefaultSupported();
    }

    public boolean isGgaIntervalSupported() {
        return device != null && device.isGgaIntervalSupported();
    }

    public boolean isBaseUserNameSupported() {
        return device != null && device.isBaseUserNameSupported();
    }
}
