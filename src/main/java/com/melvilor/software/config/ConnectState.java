/*
 * Keeps one device kind's connection settings in memory and mirrors them to a private
 * SharedPreferences file named by the constructor. The constructor first picks a default factory
 * from the app's maker list for getSurveyMode(), then load() replaces each field that has a stored
 * value, so stored values win over defaults. Setters change memory only; save() or reset() writes
 * every persisted field back. Subclasses reuse all fields with their own file name and survey
 * mode, so each device kind keeps a separate set, while the connection state lives only in memory.
 */
package com.melvilor.software.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.device.command.SurveyMode;

import java.util.ArrayList;

/**
 * The connection of the selected receiver: its model (command set), factory, connection type and
 * the parameters of each kind of link (Bluetooth, TCP, UDP, serial, USB, Wi-Fi, debug and demo
 * streams). Kept in preferences, one set per device kind (this one for GNSS receivers).
 */
public class ConnectState {

	/**
	 * Created on the first getInstance(); each subclass hides this with its own static instance,
	 * so this one always reads and writes "connect_state".
	 */
	private static ConnectState instance = null;

	private final String prefsName;
	/**
	 * These initial values stand when no preferences are available or a key is absent, because
	 * load() passes each field as its own fallback.
	 */
	private DeviceCommand command = DeviceCommand.TYPE_UNKNOWN;
	private DeviceFactoryType factoryType = null;
	/**
	 * Stays null until a name is stored or a setter runs; save() then writes null for it.
	 */
	private ConnectionType connectionType = null;
	private String address = "";
	private String deviceName = "";
	private String tcpHost = "127.0.0.1";
	private int tcpPort = 9000;
	private String udpHost = "127.0.0.1";
	private int udpLocalPort = 9001;
	private int udpRemotePort = 9002;
	private String serialPort = "/dev/ttyS1";
	private int serialBaudRate = 115200;
	private String usbDevice = "";
	private int usbBaudRate = 115200;
	private String wifiSsid = "";
	private String wifiPassword = "";
	private String wifiIp = "127.0.0.1";
	private String mountPoint = "";
	private String ntripUser = "";
	private String debugParam = "";
	private String demoParam = "";
	private String suffix = "";
	private String alphaPath = "";
	private String tsAutoPath = "";
	private int connectFlags = 0;
	private String connectParam = "";
	/**
	 * Connection state, 0 meaning not connected; neither load() nor save() touches it, so it
	 * restarts at 0 with each new instance.
	 */
	private int state = 0;

	/**
	 * Synchronized so two threads cannot each create an instance and read the file separately.
	 */
	public static synchronized ConnectState getInstance() {
		if (instance == null) {
			instance = new ConnectState("connect_state");
		}
		return instance;
	}

	protected ConnectState(String prefsName) {
		this.prefsName = prefsName;
		// a fresh install holds the first maker of the app's list for this page
		ArrayList<DeviceFactoryType> makers = AppContext.getAppId().getFactoryTypes(getSurveyMode());
		// An empty list gives TYPE_UNKNOWN; a stored factory name read by load() still replaces
		// either value.
		factoryType = makers.isEmpty() ? DeviceFactoryType.TYPE_UNKNOWN : makers.get(0);
		// Must run after the default above, since load() uses the current factoryType as its
		// fallback.
		load();
	}

	private SharedPreferences preferences() {
		// Without an application context this is null, and load() and save() then do nothing;
		// AppSettingStore.init() is what sets that context.
		return AppContext.context == null ? null : AppContext.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	private void load() {
		SharedPreferences p = preferences();
		if (p == null) {
			return;
		}
		// Enums are stored by name(); a missing or unknown name keeps the value the field already
		// has.
		command = valueOf(DeviceCommand.class, p.getString("command", null), command);
		factoryType = valueOf(DeviceFactoryType.class, p.getString("factoryType", null), factoryType);
		connectionType = valueOf(ConnectionType.class, p.getString("connectionType", null), connectionType);
		// Each field's current value is the default, so a missing key leaves it unchanged.
		address = p.getString("address", address);
		deviceName = p.getString("deviceName", deviceName);
		tcpHost = p.getString("tcpHost", tcpHost);
		tcpPort = p.getInt("tcpPort", tcpPort);
		udpHost = p.getString("udpHost", udpHost);
		udpLocalPort = p.getInt("udpLocalPort", udpLocalPort);
		udpRemotePort = p.getInt("udpRemotePort", udpRemotePort);
		serialPort = p.getString("serialPort", serialPort);
		serialBaudRate = p.getInt("serialBaudRate", serialBaudRate);
		usbDevice = p.getString("usbDevice", usbDevice);
		usbBaudRate = p.getInt("usbBaudRate", usbBaudRate);
		wifiSsid = p.getString("wifiSsid", wifiSsid);
		wifiPassword = p.getString("wifiPassword", wifiPassword);
		wifiIp = p.getString("wifiIp", wifiIp);
		mountPoint = p.getString("mountPoint", mountPoint);
		ntripUser = p.getString("ntripUser", ntripUser);
		debugParam = p.getString("debugParam", debugParam);
		demoParam = p.getString("demoParam", demoParam);
		suffix = p.getString("suffix", suffix);
		alphaPath = p.getString("alphaPath", alphaPath);
		tsAutoPath = p.getString("tsAutoPath", tsAutoPath);
		connectFlags = p.getInt("connectFlags", connectFlags);
		connectParam = p.getString("connectParam", connectParam);
	}

	/**
	 * Enum.valueOf throws NullPointerException on a null name, so null is checked first and
	 * returns fallback; a name that matches no constant throws IllegalArgumentException and also
	 * gives fallback.
	 */
	private static <E extends Enum<E>> E valueOf(Class<E> type, String name, E fallback) {
		try {
			return name == null ? fallback : Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}

	public void save() {
		SharedPreferences p = preferences();
		if (p == null) {
			return;
		}
		// Writing null for an enum removes its key on Android's editor, so the next load() keeps
		// that field's default.
		SharedPreferences.Editor editor = p.edit()
				.putString("command", command == null ? null : command.name())
				.putString("factoryType", factoryType == null ? null : factoryType.name())
				.putString("connectionType", connectionType == null ? null : connectionType.name());
		editor.putString("address", address);
		editor.putString("deviceName", deviceName);
		editor.putString("tcpHost", tcpHost);
		editor.putInt("tcpPort", tcpPort);
		editor.putString("udpHost", udpHost);
		editor.putInt("udpLocalPort", udpLocalPort);
		editor.putInt("udpRemotePort", udpRemotePort);
		editor.putString("serialPort", serialPort);
		editor.putInt("serialBaudRate", serialBaudRate);
		editor.putString("usbDevice", usbDevice);
		editor.putInt("usbBaudRate", usbBaudRate);
		editor.putString("wifiSsid", wifiSsid);
		editor.putString("wifiPassword", wifiPassword);
		editor.putString("wifiIp", wifiIp);
		editor.putString("mountPoint", mountPoint);
		editor.putString("ntripUser", ntripUser);
		editor.putString("debugParam", debugParam);
		editor.putString("demoParam", demoParam);
		editor.putString("suffix", suffix);
		editor.putString("alphaPath", alphaPath);
		editor.putString("tsAutoPath", tsAutoPath);
		editor.putInt("connectFlags", connectFlags);
		editor.putString("connectParam", connectParam);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// reporting no failure to the caller.
		editor.apply();
	}

	/** A new connection starts: the state goes back to 0 (not connected) and the settings are saved. */
	public void reset() {
		// Only the in-memory state is cleared; the save that follows writes the other fields and
		// not state.
		state = 0;
		save();
	}

	/** The receiver model (its command set). */
	public DeviceCommand getCommand() {
		return command;
	}

	/**
	 * getConnectModel() and getDeviceModel() are further names for the same command field.
	 */
	public DeviceCommand getConnectModel() {
		return command;
	}

	public DeviceCommand getDeviceModel() {
		return command;
	}

	/**
	 * Goes through setCommand() so both names change the one field.
	 */
	public void setDeviceModel(DeviceCommand command) {
		setCommand(command);
	}

	/**
	 * Like every setter here this does not persist; call save() afterwards.
	 */
	public void setCommand(DeviceCommand command) {
		this.command = command;
	}

	/** What this page connects: the receiver page a GNSS receiver; the other pages override it. */
	public SurveyMode getSurveyMode() {
		// Besides naming the device kind, this also chooses which maker list the constructor takes
		// its default from.
		return SurveyMode.TYPE_GNSS;
	}

	public DeviceFactoryType getDeviceType() {
		return factoryType;
	}

	public DeviceFactoryType getFactoryType() {
		return factoryType;
	}

	public void setFactoryType(DeviceFactoryType factoryType) {
		this.factoryType = factoryType;
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The Bluetooth getters read the same address and deviceName fields that the other link types
	 * share.
	 */
	public String getBluetoothAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getBluetoothName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getTcpHost() {
		return tcpHost;
	}

	public String getTcpAddress() {
		return tcpHost;
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public String getUdpHost() {
		return udpHost;
	}

	public String getUdpAddress() {
		return udpHost;
	}

	public int getUdpLocalPort() {
		return udpLocalPort;
	}

	public int getUdpRemotePort() {
		return udpRemotePort;
	}

	public String getSerialName() {
		return serialPort;
	}

	public String getSerialPort() {
		return serialPort;
	}

	public int getSerialBaud() {
		return serialBaudRate;
	}

	public int getSerialBaudRate() {
		return serialBaudRate;
	}

	public String getUsbDevice() {
		return usbDevice;
	}

	public int getUsbBaud() {
		return usbBaudRate;
	}

	public int getUsbBaudRate() {
		return usbBaudRate;
	}

	public String getWifiName() {
		return wifiSsid;
	}

	public String getWifiSsid() {
		return wifiSsid;
	}

	public String getWifiPassword() {
		return wifiPassword;
	}

	public String getWifiIp() {
		return wifiIp;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public String getNtripUser() {
		return ntripUser;
	}

	public String getDebugParam() {
		return debugParam;
	}

	public String getDebugInfo() {
		return debugParam;
	}

	public String getDemoParam() {
		return demoParam;
	}

	public String getDemoInfo() {
		return demoParam;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getTpsSuffix() {
		return suffix;
	}

	public String getAlphaPath() {
		return alphaPath;
	}

	public String getTsAutoPath() {
		return tsAutoPath;
	}

	/** The link parameter as the link layer reads it (e.g. "host:port"). */
	public String getConnectParamString() {
		return connectParam;
	}

	/**
	 * connectFlags and connectParam have no setters here; their values come only from the stored
	 * preferences.
	 */
	public int getConnectFlags() {
		return connectFlags;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
