/*
 * Gives the text of each total-station command for one protocol. This base answers null for every
 * command and an empty list for each batch, so a subclass overrides only what its instrument
 * knows. A single static slot holds the protocol of the connected instrument and is shared by
 * every instance. Callers such as FormatType.powerOff skip a command whose text is null.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;

import java.util.ArrayList;

import survey.core.data.PointCoordinate;
import survey.intersection.SurveyMode;
import survey.intersection.TargetType;

/**
 * Command builder of one total-station protocol (see TpsAlphaPadCommand): each method gives the
 * command text for the instrument, or null when the protocol has none. getInstance holds the
 * protocol of the instrument now connected (getDevice / getCurrentDevice, null when none).
 */
public class TpsCommandBase {
    private static TpsCommandBase instance;
    /**
     * Static, so setDevice on any instance, the singleton or a subclass, changes what every
     * instance's getDevice and getCurrentDevice return.
     */
    private static TpsCommandBase device = null;

    /**
     * The singleton is a plain base object whose own commands are all null; the connected protocol
     * is reached through its getDevice.
     */
    public static synchronized TpsCommandBase getInstance() {
        if (instance == null) {
            instance = new TpsCommandBase();
        }
        return instance;
    }

    public TpsCommandBase getDevice() {
        return device;
    }

    public TpsCommandBase getCurrentDevice() {
        return device;
    }

    public void setDevice(TpsCommandBase current) {
        device = current;
    }

    /**
     * Default kind for a protocol that does not override it.
     */
    public CommandType getCommandType() {
        return CommandType.TYPE_COMMAND_NMEA;
    }

    public String setAngleInRadians(double angle) {
        return null;
    }

    public String setOption60043(int onOff) {
        return null;
    }

    public String setOption2006(int lidState) {
        return null;
    }

    public String setOption1004(int ofs) {
        return null;
    }

    public String setOption60009(int pa) {
        return null;
    }

    public String setCoordinates(PointCoordinate coordinate) {
        return null;
    }

    public String setTargetType(TargetType targetType) {
        return null;
    }

    public String setMeasureMode(SurveyMode measureMode) {
        return null;
    }

    public String prepareMeasureMode(SurveyMode measureMode) {
        return null;
    }

    public String stopTracking() {
        return null;
    }

    public String startTracking() {
        return null;
    }

    public String getStartCommand() {
        return null;
    }

    public String getStopCommand() {
        return null;
    }

    public String getExtraCommand() {
        return null;
    }

    public String getPowerOffCommand() {
        return null;
    }

    /**
     * A fresh empty list on each call, so a caller may add to it without changing what later calls
     * return.
     */
    public ArrayList<CommandItem> getOutputCommands() {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> getRegisterCommands(String registerCode) {
        return new ArrayList<CommandItem>();
    }
}
