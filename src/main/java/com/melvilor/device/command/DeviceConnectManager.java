package com.melvilor.device.command;

import com.melvilor.device.datalink.ApnSettings;
import com.melvilor.device.datalink.BaseStationConfig;
import com.melvilor.device.datalink.ConfigState;
import com.melvilor.device.datalink.Coordinate2;
import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.RadioConfig;
import com.melvilor.device.datalink.RadioPower;
import com.melvilor.device.datalink.RadioProtocol2;
import com.melvilor.device.datalink.ReceiverType;
import com.melvilor.device.datalink.RoverConfig;
import com.melvilor.device.datalink.SatelliteConfig;
import com.melvilor.device.datalink.SensorMode;
import com.melvilor.device.datalink.StaticConfig;
import com.melvilor.device.datalink.StationInfo;
import com.melvilor.device.ntrip.ConnectMode;

import java.util.ArrayList;
import java.util.Map;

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

    /** The GNSS board inside the receiver. */
    public static class OemInfo {
        public String serial = "";
        public String version = "";
    }

    public static class ApnSupport {
        public boolean autoModeSupported = false;
    }

    public static class NetworkSupport {
        public ApnSupport apn = new ApnSupport();
    }

    /** The receiver's own data-link hardware: its internal radio and its modem. */
    public static class DeviceDataLink {
        public RadioConfig radio = new RadioConfig();
        public NetworkSupport network = new NetworkSupport();
    }

    /**
     * The receiver as its protocol reads it: StationInfo (name, portName,
     * portNumber = battery level text, unit, mask = expiry date, coordinate = antenna…) with the
     * members the other screens read.
     */
    public static class DeviceInfo extends StationInfo {
        public String serialNumber = "";
        public String model = "";
        public String firmwareVersion = "";
        public String hardwareVersion = "";
        public String registerCode = "";
        public BoardInfo boardInfo = new BoardInfo();
        /** The receiver's antenna: model label and its offsets (m); StationInfo's coordinate. */
        public Coordinate2 antenna = coordinate;
        public OemInfo oemInfo = new OemInfo();
        public DeviceDataLink dataLink = new DeviceDataLink();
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

    public static class NetworkState {
        /** Network status code the receiver reports. */
        public String statusCode = "";
    }

    /** Work mode and data link of the receiver. */
    public static class DataLink {
        public ReceiverType receiverType = ReceiverType.Rover;
        public DataLinkParams linkParams = new DataLinkParams();
        public DataLinkType dataLinkType = DataLinkType.None;
        public ArrayList<DataLinkType> dataLinkList = new ArrayList<>();
        public NetworkState network = new NetworkState();
        public String extraSettings = "";
    }

    public static class LinkConfig {
        public ApnSettings apn = new ApnSettings();
    }

    public static class Link {
        public LinkConfig linkConfig = new LinkConfig();
    }

    public static class MarkSettings {
        public boolean enabled = false;
    }

    /** The receiver's settings as last read back: data link, base, rover and static collection. */
    public static class Config {
        public ConfigState configState = new ConfigState();
        public BaseStationConfig baseStation = new BaseStationConfig();
        public RoverConfig rtkConfig = new RoverConfig();
        public StaticConfig recordConfig = new StaticConfig();
        public Link link = new Link();
        public MarkSettings markSettings = new MarkSettings();
    }

    public static class Registration {
        public String permissionCode = "";
    }

    /** The instrument's registration record. */
    public static class DeviceSettings {
        public String registerTime = "";
        public String imuKey = "";
        public String radioSettings = "";
        public String productId = "";
        public String ownerId = "";
        public String instrumentId = "";
        public String deviceModel = "";
        public Registration registration = new Registration();
    }

    public static class HostInfo {
        public String serialNumber = "";
    }

    public DeviceInfo deviceInfo = new DeviceInfo();
    public DeviceState deviceState = new DeviceState();
    public WifiParams wifiParams = new WifiParams();
    public DataLink dataLink = new DataLink();
    public SatelliteConfig satellites = new SatelliteConfig();
    public Config config = new Config();
    public DeviceSettings deviceConfig = new DeviceSettings();
    public HostInfo hostInfo = new HostInfo();
    /** Correction protocol of the receiver's network link, e.g. "NTRIP". */
    public String networkProtocol = "";
    /** Differential formats and radio protocols the receiver offers. */
    public ArrayList<String> diffTypes = new ArrayList<>();
    public ArrayList<RadioProtocol2> radioProtocols = new ArrayList<>();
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
        return satellites.isBeidouEnabled();
    }

    /** Back to what a receiver reports before any reply. */
    public void reset() {
        initDefaults();
    }

    public void initDefaults() {
        // A receiver driven by commands: the sender may have been switched off by a model that
        // takes none (ModelSettingsCommand).
        CommandSender.getInstance().setEnabled(true);
        deviceInfo = new DeviceInfo();
        deviceState = new DeviceState();
        dataLink = new DataLink();
        satellites = new SatelliteConfig();
        config = new Config();
        wifiParams = new WifiParams();
        deviceConfig = new DeviceSettings();
        parameter = "";
        networkProtocol = "";
        diffTypes.clear();
        radioProtocols.clear();
    }

    /** Parameters a simulated receiver of this protocol answers with; none here. */
    public void fillDefaultParams(Map<String, String> tokenMap) {
        tokenMap.clear();
    }

    /** The reply such a receiver gives to one command line; empty here. */
    public String buildSicResponse(Map<String, String> tokenMap, String command) {
        return "";
    }

    /** Titles and values of the device information page; false when the protocol has none. */
    public boolean fillDeviceInfo(ArrayList<String> titles, ArrayList<String> values) {
        titles.clear();
        values.clear();
        return false;
    }

    public ArrayList<DataLinkType> getAvailableModes(ReceiverType receiverType) {
        return new ArrayList<>(dataLink.dataLinkList);
    }

    public ArrayList<RadioPower> getPowerLevels() {
        return new ArrayList<>();
    }

    public ArrayList<RadioProtocol2> getRadioProtocols() {
        return radioProtocols;
    }

    /** The radio protocol with this id, or null. */
    public RadioProtocol2 getRadioProtocol(int id, ReceiverType receiverType) {
        for (RadioProtocol2 protocol : radioProtocols) {
            if (protocol.getId() == id)
                return protocol;
        }
        return null;
    }

    public ArrayList<ConnectMode> getConnectModes(ReceiverType receiverType) {
        return new ArrayList<>();
    }

    /** Receivers of this model the protocol can tell apart; one by default. */
    public ArrayList<String> getDeviceList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(deviceInfo.model);
        return list;
    }

    public DeviceType2 getLaserType() {
        return DeviceType2.TYPE_NULL;
    }

    public boolean supportsDeviceState() {
        return false;
    }

    public boolean supportsInitialization() {
        return false;
    }

    public boolean supportsTilt() {
        return false;
    }

    public boolean supportsStaticMode() {
        return false;
    }

    public boolean supportsRtkLog() {
        return false;
    }

    public boolean supportsCameraCapture() {
        return false;
    }

    public boolean supportsSensorData() {
        return false;
    }

    public boolean supportsGalileo() {
        return satellites.galileo;
    }

    public boolean supportsQzss() {
        return satellites.qzss;
    }

    public boolean isTwoCamera() {
        return false;
    }

    public boolean isTwoCameraSocket() {
        return false;
    }

    public boolean isVoiceEnabled() {
        return false;
    }

    public boolean isBaseStarted() {
        return false;
    }

    public boolean isPppSupported() {
        return false;
    }

    public boolean isRemoteControlEnabled() {
        return true;
    }

    public boolean isSurveyEnabled() {
        return true;
    }

    public boolean isStakeoutEnabled() {
        return true;
    }

    public boolean isLogEnabled() {
        return true;
    }

    public boolean isRawDataEnabled() {
        return true;
    }

    public boolean isCustomServerSupported() {
        return false;
    }

    public boolean isCustomChannelDisabled() {
        return false;
    }

    public boolean isSettingDisabled() {
        return false;
    }

    public boolean isAutoSwitch() {
        return false;
    }

    public void stopInternalCamera() {
    }

    public void stopExternalCamera() {
    }

    /** Field index of a line split at separator; "" when the line has fewer fields. */
    protected String getSplitField(String line, int index, String separator) {
        NmeaParser.shared.split(line, separator);
        return NmeaParser.shared.getString(index);
    }

    protected boolean isValidText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** Reads the model from a receiver line; the base takes nothing. */
    protected boolean parseModelField(String line) {
        return false;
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
