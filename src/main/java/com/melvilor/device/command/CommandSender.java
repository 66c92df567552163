package com.melvilor.device.command;

import android.content.Context;

import com.garnovex.sdk4business.util.GnssDeviceConnectUtil;
import com.melvilor.nmeaparse.NmeaParseManage;
import com.melvilor.nmeaparse.iNmeaOutputListener;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.device.link.AllyNavBleDevice;
import app.device.link.BaseLinkDevice;
import app.device.link.BleGattDevice;
import app.device.link.ComPowerDevice;
import app.device.link.ConnectionListener;
import app.device.link.DataLink;
import app.device.link.NtripClientDevice;
import app.device.link.OfflineDevice;
import app.device.link.ReceiverCallback;
import app.device.link.RemoteBluetoothDevice;
import app.device.link.SdkRtkDevice;
import app.device.link.SerialLinkDevice;
import app.device.link.SouthTsBluetoothDevice;
import app.device.link.SppBluetoothDevice;
import app.device.link.UbloxComDevice;
import app.device.link.YaoYouComDevice;
import app.device.link.ZhdBluetoothDevice;
import app.device.event.ResultEvent;
import core.device.event.DataReceivedEvent;
import core.device.event.FormatField;

/**
 * Owns the link to the receiver: opens it for the chosen connection type and parameter, sends
 * command text or packets, and splits what comes back into lines for DeviceCommandQueue (replies)
 * and the current device (DeviceConnectManager.processLine); its NMEA lines go to the NMEA parser,
 * whose fixes come in through onLocation. Locations and satellites that a link decodes itself (the
 * SDK link) come in through onLocation and onSatelliteInfo too, and go on to the solution listener
 * (SolutionLocation).
 */
public class CommandSender implements ConnectionListener, ReceiverCallback {
    private static CommandSender instance;

    /** Takes the fixes and satellites that a link decodes itself. */
    public interface SolutionListener {
        void updateLocation(tagGnssLocationItem locationItem);

        void setSatelliteInfo(tagSatelliteInfoListItem satelliteInfo);
    }

    private SolutionListener solutionListener = null;

    private Context context;
    private DeviceFactoryType deviceType = DeviceFactoryType.TYPE_UNKNOWN;
    private DeviceCommand currentCommand = DeviceCommand.TYPE_UNKNOWN;
    private ConnectionType connectionType = ConnectionType.OFFLINE;
    private int connectFlags = 0;
    private String connectionParam = "";
    private BaseLinkDevice link = null;
    private volatile ConnectState connectState = ConnectState.FAIL;
    private boolean autoConnect = false;
    private boolean commandMode = false;
    private boolean autoReport = false;
    private boolean autoOutput = false;
    private boolean enabled = true;
    private boolean sensorEnabled = false;
    private final StringBuilder lineBuffer = new StringBuilder();
    private final NmeaParseManage nmeaParse = new NmeaParseManage();

    {
        nmeaParse.registerOutputListener(new iNmeaOutputListener() {
            @Override
            public void onLocationOutput(tagGnssLocationItem item) {
                onLocation(item);
            }
        });
    }

    public static synchronized CommandSender getInstance() {
        if (instance == null) {
            instance = new CommandSender();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDeviceType(DeviceFactoryType deviceType) {
        this.deviceType = deviceType;
        // the protocol of the chosen maker takes over: South SIC, Singular, else plain NMEA
        String maker = deviceType == null ? "" : deviceType.name();
        DeviceConnectManager device = maker.startsWith("TYPE_FACTORY_SOUTH") ? new SouthSicCommand()
                : maker.startsWith("TYPE_FACTORY_SINGULAR") ? new SingularDevice() : new DeviceConnectManager();
        if (device.getClass() != DeviceConnectManager.getDevice().getClass()) {
            device.initDefaults();
            DeviceConnectManager.setDevice(device);
        }
    }

    public DeviceFactoryType getDeviceType() {
        return deviceType;
    }

    public void setCurrentCommand(DeviceCommand command) {
        this.currentCommand = command;
    }

    public DeviceCommand getDeviceModel() {
        return currentCommand;
    }

    public void setConnectionType(ConnectionType type) {
        setConnectionType(type, 0);
    }

    public void setConnectionType(ConnectionType type, int flags) {
        this.connectionType = type;
        this.connectFlags = flags;
        // a South SDK link is driven by the SDK's command builder
        if (type == ConnectionType.BLUETOOTH_SOUTH_SDK || type == ConnectionType.WIFI_SOUTH_SDK)
            CommandManager.getInstance().setDevice(new SouthSdkCommand());
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    /** Link parameter in the form the link reads: "name|address", "host:port", "port|baud"... */
    public void setConnectionParam(String param) {
        this.connectionParam = param == null ? "" : param;
    }

    /** Bluetooth "name|address" of the device picked on a connect request. */
    public void setCommandInfo(String info) {
        setConnectionParam(info);
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setCommandMode(boolean commandMode) {
        this.commandMode = commandMode;
    }

    public void setAutoReport(boolean autoReport) {
        this.autoReport = autoReport;
    }

    public void startAutoOutput() {
        autoOutput = true;
    }

    public void stopAutoOutput() {
        autoOutput = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSensorEnabled(boolean sensorEnabled) {
        this.sensorEnabled = sensorEnabled;
    }

    public boolean isTiltEnabled() {
        return sensorEnabled;
    }

    public boolean isInsEnabled() {
        return sensorEnabled && isConnected();
    }

    /** Coordinates typed in on the receiver side are not taken over by this sender. */
    public boolean isExternalCoordEnabled() {
        return false;
    }

    protected BaseLinkDevice createLink(ConnectionType type) {
        switch (type) {
            case OFFLINE:
                return new OfflineDevice();
            case REMOTE_BLUETOOTH:
                return new RemoteBluetoothDevice();
            case BLUETOOTH_ZHD:
                return new ZhdBluetoothDevice();
            case BLUETOOTH_ALLY_NAV_BLE:
                return new AllyNavBleDevice(context);
            case BLUETOOTH_BLE:
                return new BleGattDevice(context);
            case COM_UBLOX_8P:
                return new UbloxComDevice();
            case COM_YAO_YOU:
                return new YaoYouComDevice();
            case COM_TX_TSPAD:
                return new ComPowerDevice();
            case BLUETOOTH:
            case BLUETOOTH_HI_TARGET:
            case BLUETOOTH_CUSTOM:
            case BLUETOOTH_COM:
                return new SppBluetoothDevice();
            case NETWORK_TCP:
            case WIFI_TCP:
                return new DataLink();
            case BLUETOOTH_SOUTH_TSPAD:
                return new SouthTsBluetoothDevice(context);
            case BLUETOOTH_SOUTH_SDK:
                return new SdkRtkDevice();
            case WIFI_SOUTH_SDK:
                // The SDK link over the receiver's Wi-Fi: the SDK opens its WLAN data link in
                // place of the Bluetooth one.
                return new SdkRtkDevice() {
                    @Override
                    protected void connectBluetooth() {
                        GnssDeviceConnectUtil.connectWlanDevice(eventListener);
                    }

                    @Override
                    public ConnectionType getDeviceType() {
                        return ConnectionType.WIFI_SOUTH_SDK;
                    }
                };
            case NETWORK_NTRIP_SERVER:
                return new NtripClientDevice();
            default:
                if (type.hasSerialPort())
                    return new SerialLinkDevice();
                return null;
        }
    }

    /** Opens the link of the set type with the set parameter; the result comes to onConnectResult. */
    public synchronized void connect() {
        closeLink();
        lineBuffer.setLength(0);
        link = createLink(connectionType);
        if (link == null || !link.setDeviceInfo(connectionParam)) {
            link = null;
            connectState = ConnectState.FAIL;
            return;
        }
        connectState = ConnectState.CONNECTING;
        link.setConnectionListener(this);
        link.setReceiverCallback(this);
        link.connect();
    }

    /** Opens the link again when it is down; a link that is up or being opened stays as it is. */
    public void reconnect() {
        if (isConnected() || connectState == ConnectState.CONNECTING)
            return;
        connect();
    }

    public synchronized void disconnect() {
        closeLink();
        connectState = ConnectState.FAIL;
    }

    /** Drops the link and every queued command. */
    public void stop() {
        queue().clear();
        disconnect();
    }

    /** Gives up the connection in progress. */
    public void cancel() {
        disconnect();
    }

    private void closeLink() {
        if (link != null) {
            BaseLinkDevice old = link;
            link = null;
            old.setConnectionListener(null);
            old.setReceiverCallback(null);
            old.disconnect();
        }
    }

    /** What the connected receiver reported about itself (its protocol's device info). */
    public DeviceConnectManager.DeviceInfo getDeviceInfo() {
        return DeviceConnectManager.getInstance().getDeviceInfo();
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    /** A link is open or being opened. */
    public boolean isSending() {
        return link != null;
    }

    public boolean isConnected() {
        BaseLinkDevice current = link;
        return current != null && connectState == ConnectState.SUCCESS && current.isConnected();
    }

    /** A queued command is on its way or waits for its reply. */
    public boolean isBusy() {
        return queue().isRunning();
    }

    public boolean send(String command) {
        if (command == null || command.isEmpty())
            return false;
        return send(command.getBytes(StandardCharsets.US_ASCII));
    }

    public boolean send(byte[] data) {
        BaseLinkDevice current = link;
        if (!enabled || data == null || current == null || !current.isConnected())
            return false;
        return current.sendBytes(data.length, data);
    }

    public boolean sendCommand(String command) {
        return send(command);
    }

    public boolean sendCommand(byte[] data) {
        return send(data);
    }

    public void powerOff(DeviceCommandBase device) {
        if (device != null) {
            send(device.getPowerOffCommand());
        }
    }

    @Override
    public void onConnectResult(boolean success) {
        connectState = success ? ConnectState.SUCCESS : ConnectState.FAIL;
        postConnectResult(success);
        if (success && autoReport) {
            DeviceCommandBase device = CommandManager.getInstance().getDevice();
            if (device != null) {
                queue().addCommands(device.buildInitCommands());
                queue().startSending();
            }
        }
    }

    /** The screens show the new connection state. */
    protected void postConnectResult(boolean success) {
        EventBus.getDefault().post(new ResultEvent(success));
    }

    @Override
    public void onDisconnected() {
        connectState = ConnectState.FAIL;
        if (autoConnect) {
            reconnect();
        }
    }

    @Override
    public void onReceiverCallBack(int length, byte[] buffer) {
        onBytesReceived(length);
        ArrayList<String> lines = new ArrayList<>();
        synchronized (lineBuffer) {
            for (int i = 0; i < length; i++) {
                char c = (char) (buffer[i] & 0xFF);
                if (c == '\n' || c == '\r') {
                    if (lineBuffer.length() > 0) {
                        lines.add(lineBuffer.toString());
                        lineBuffer.setLength(0);
                    }
                } else {
                    lineBuffer.append(c);
                }
            }
        }
        for (String line : lines) {
            onLine(line);
        }
    }

    /** The main screen counts the receiver's bytes per second for the receiver's work mode. */
    protected void onBytesReceived(int length) {
        EventBus.getDefault().post(new DataReceivedEvent(DeviceConnectManager.getInstance().dataLink.receiverType, length));
    }

    /** Queue that waits for this link's replies. */
    protected DeviceCommandQueue queue() {
        return DeviceCommandQueue.getInstance();
    }

    /**
     * A whole line from the link: a reply for the queue, an NMEA sentence for the parser (with its
     * checksum) and data for the receiver's protocol, which reads the fields before the line's
     * "*hh" checksum.
     */
    protected void onLine(String line) {
        queue().onReply(line);
        if (line.startsWith("$"))
            nmeaParse.processParse((line + "\r\n").getBytes(StandardCharsets.US_ASCII), line.length() + 2);
        int star = line.length() - 3;
        if (star > 0 && line.charAt(star) == '*')
            line = line.substring(0, star);
        DeviceConnectManager.getInstance().processLine(line);
    }

    public void setSolutionListener(SolutionListener listener) {
        this.solutionListener = listener;
    }

    public void onLocation(tagGnssLocationItem locationItem) {
        SolutionListener listener = solutionListener;
        if (listener != null) {
            listener.updateLocation(locationItem);
            EventBus.getDefault().post(new FormatField());
        }
    }

    public void onSatelliteInfo(tagSatelliteInfoListItem satelliteInfo) {
        SolutionListener listener = solutionListener;
        if (listener != null)
            listener.setSatelliteInfo(satelliteInfo);
    }

    /** No fix came in time: with auto-connect on, a dropped link is opened again. */
    public void onSolutionTimeout() {
        BaseLinkDevice current = link;
        if (autoConnect && current != null && !current.isConnected()) {
            reconnect();
        }
    }
}
