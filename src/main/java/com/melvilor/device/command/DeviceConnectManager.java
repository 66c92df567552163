package com.melvilor.device.command;

import com.melvilor.device.datalink.ReceiverType;
import com.melvilor.device.datalink.SensorMode;

import java.util.ArrayList;

import core.device.model.receiver.DataLinkParams;

/**
 * The connected receiver as its protocol reads it: what it is (deviceInfo), its power (deviceState),
 * its data link and its Wi-Fi. A protocol (SouthSicCommand, ModelSettingsCommand...) extends this
 * class, fills the fields from the receiver's replies in processLine and answers what the receiver
 * supports. Until one is set, getInstance gives a receiver that reports nothing.
 */
public class DeviceConnectManager {
    private static DeviceConnectManager instance;

    /** Differential formats the receiver reports (M5 device info). */
    public static ArrayList<String> diffTypeList = new ArrayList<>();

    public static class BoardInfo {
        public String boardId = "";
    }

    public static class DeviceInfo {
        public String serialNumber = "";
        public String model = "";
        public String firmwareVersion = "";
        public String hardwareVersion = "";
        public String registerCode = "";
        public BoardInfo boardInfo = new BoardInfo();
        /** The receiver's registration is locked / has run out, as its protocol reads it. */
        public boolean locked = false;
        public boolean expired = false;
        /** The receiver speaks the newer form of its protocol. */
        public boolean newProtocol = false;

        /** A receiver has been read: it reported its serial number. */
        public boolean isValid() {
            return !serialNumber.isEmpty();
        }

        public boolean isLocked() {
            return locked;
        }

        public boolean isExpired() {
            return expired;
        }

        public boolean isNewProtocol() {
            return newProtocol;
        }
    }

    public static class DeviceState {
        /** Battery level as the receiver reports it, e.g. "80". */
        public String power = "";
        public boolean charging = false;
    }

    public static class WifiParams {
        /** SSID of the receiver's own hotspot. */
        public String name = "";
    }

    public static class DataLink {
        public ReceiverType receiverType = ReceiverType.Rover;
        public DataLinkParams linkParams = new DataLinkParams();
    }

    public static class Satellites {
        public boolean gps = true;
        public boolean glonass = false;
        public boolean galileo = false;
        public boolean bds = false;
        public boolean sbas = false;
    }

    public DeviceInfo deviceInfo = new DeviceInfo();
    public DeviceState deviceState = new DeviceState();
    public WifiParams wifiParams = new WifiParams();
    public DataLink dataLink = new DataLink();
    public Satellites satellites = new Satellites();
    /** Connect parameter of the receiver ("DeviceParameter" of the connect screen). */
    public String parameter = "";

    public static synchronized DeviceConnectManager getInstance() {
        if (instance == null) {
            instance = new DeviceConnectManager();
        }
        return instance;
    }

    /** Same as getInstance: the receiver now connected. */
    public static DeviceConnectManager getDevice() {
        return getInstance();
    }

    /** The protocol of the receiver just connected takes over. */
    public static synchronized void setDevice(DeviceConnectManager device) {
        instance = device;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /** A line from the receiver; a protocol reads its replies here. */
    public void processLine(String line) {
    }

    /** How the receiver's lines are read; a protocol names its family. */
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_UNKNOWN;
    }

    /** Degrees added to the receiver's tilt yaw to give the pole heading; 0 unless the protocol knows its mounting. */
    public double getHeadingOffset() {
        return 0.0;
    }

    public DeviceBrand getDeviceBrand() {
        return DeviceBrand.TYPE_UNKNOWN;
    }

    public boolean hasBeidou() {
        return satellites.bds;
    }

    public CameraType2 getDeviceType() {
        return CameraType2.TYPE_NULL;
    }

    public CameraType2 getCameraType() {
        return CameraType2.TYPE_NULL;
    }

    public CameraType2 getDefaultCameraType() {
        return CameraType2.TYPE_PDA;
    }

    /** "host:port" of the receiver's camera stream; empty when it has none. */
    public String getConnectionConfig() {
        return "";
    }

    public CameraType2 getInternalCameraType() {
        return CameraType2.TYPE_NULL;
    }

    public CameraType2 getExternalCameraType() {
        return CameraType2.TYPE_NULL;
    }

    public SensorMode getSensorMode() {
        return SensorMode.None;
    }
}
