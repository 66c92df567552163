/*
 * Base of a receiver protocol's command builder: getType is the only abstract member, and every
 * other method is a default for a protocol to override. The defaults report no feature (every
 * supports or is flag false, retry count 0, both channel limits 0) and build empty command
 * strings. Each build method returns a fresh empty ArrayList<CommandItem>, so a caller can hand
 * the result to DeviceCommandQueue.addCommands or append to it without a null check. parseResponse
 * passes the buffer through untouched.
 */
package com.melvilor.device.command;

import com.melvilor.device.datalink.AntennaConfig;
import com.melvilor.device.datalink.ApnSettings;
import com.melvilor.device.datalink.BaseStationConfig;
import com.melvilor.device.datalink.BluetoothParam;
import com.melvilor.device.datalink.ConfigState;
import com.melvilor.device.datalink.DataLinkFlags;
import com.melvilor.device.datalink.RadioConfig;
import com.melvilor.device.datalink.RoverConfig;
import com.melvilor.device.datalink.SatelliteConfig;
import com.melvilor.device.datalink.StaticConfig;

import java.util.ArrayList;

/**
 * Command builder of one receiver protocol (see SouthSdkCommand). A protocol overrides what it
 * supports; here every feature is off and every command list is empty.
 */
public abstract class DeviceCommandBase {
    /**
     * The protocol this builder speaks; each concrete subclass must return its own CommandType.
     */
    public abstract CommandType getType();

    public boolean supportsDataLinkSwitch() {
        return false;
    }

    public boolean supportsRadioFrequency() {
        return false;
    }

    public boolean supportsRadioPower() {
        return false;
    }

    public boolean supportsStaticMode() {
        return false;
    }

    /**
     * Kept apart from supportsStaticMode, so a protocol may turn on one flag without the other.
     */
    public boolean supportsStaticRecord() {
        return false;
    }

    public boolean supportsRoverMode() {
        return false;
    }

    public boolean supportsBaseMode() {
        return false;
    }

    public boolean supportsTimeSync() {
        return false;
    }

    public boolean supportsInitialization() {
        return false;
    }

    public boolean supportsDataParse() {
        return false;
    }

    /**
     * Zero by default. DeviceCommandQueue sends a command 1 + max(0, its retry count) times, so a
     * count of 0 means a single send and a negative count is treated as 0.
     */
    public int getDefaultRetryCount() {
        return 0;
    }

    public boolean supportsCommandReset() {
        return false;
    }

    public boolean supportsSatelliteControl() {
        return false;
    }

    public boolean supportsAntennaHeight() {
        return false;
    }

    public boolean supportsRecordAll() {
        return false;
    }

    public boolean supportsRtkLog() {
        return false;
    }

    public String getPowerFreeQuery() {
        return "";
    }

    public boolean supportsManualStart() {
        return false;
    }

    /**
     * An empty string stands for no power-off command in this protocol.
     */
    public String getPowerOffCommand() {
        return "";
    }

    public String getExtraData() {
        return "";
    }

    public boolean isPppSupported() {
        return false;
    }

    /**
     * Returns the same array it was given and ignores length, so bytes past length stay in the
     * result; a protocol that frames or strips replies overrides this.
     */
    public byte[] parseResponse(byte[] buffer, int length) {
        return buffer;
    }

    /**
     * A new list on every call, so a caller may add to it without touching another caller's list.
     */
    public ArrayList<CommandItem> buildInitCommands() {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildAntennaCommands(AntennaConfig antenna, double height, double heightTotal) {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildBaseCommands(BaseStationConfig baseConfig, ConfigState configState) {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildBaseStopCommands() {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildRadioFrequencyCommands(RadioConfig radio) {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildRoverCommands(RoverConfig rover, ConfigState configState) {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildNetworkCommands(BluetoothParam param, ApnSettings mode, DataLinkFlags flags) {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildStaticCommands(StaticConfig config) {
        return new ArrayList<CommandItem>();
    }

    /**
     * Empty when the protocol has no mark command; pointName, attr and timeout are ignored here.
     */
    public String getMarkCommand(String pointName, String attr, int timeout) {
        return "";
    }

    public String getMarkCommandWithAntenna(int code, String pointName, String attr, int timeout) {
        return "";
    }

    public ArrayList<CommandItem> buildStopRecordCommands() {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildEmptyCommands(String path) {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildSatelliteUseCommands(SatelliteConfig config) {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildCleanSatelliteCommands() {
        return new ArrayList<CommandItem>();
    }

    /**
     * Empty list; projectName, poleHeight and antennaType are ignored here.
     */
    public ArrayList<CommandItem> buildSingularCommands(String projectName, double poleHeight, int antennaType) {
        return new ArrayList<CommandItem>();
    }

    public ArrayList<CommandItem> buildRegisterCommands(final String code) {
        return new ArrayList<CommandItem>();
    }

    /** Lowest and highest radio channel number; 0 and 0 when the radio has no channel list. */
    public int getMinChannel() {
        return 0;
    }

    public int getMaxChannel() {
        return 0;
    }

    public boolean isApnSupported() {
        return false;
    }

    public boolean isRadioDefaultSupported() {
        return false;
    }

    public boolean isGgaIntervalSupported() {
        return false;
    }

    public boolean isBaseUserNameSupported() {
        return false;
    }
}
