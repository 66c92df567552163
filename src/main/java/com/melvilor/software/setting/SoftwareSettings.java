package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.graphics.Color;

import com.melvilor.base.AppContext;
import com.melvilor.base.MenuParameter;
import com.melvilor.device.command.SurveyMode;
import com.melvilor.coordconvert.tagBLHCoord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The software's own settings (display, input, sharing, exit, registration), kept in the
 * "software_settings" preferences. Values are read once and written back by save().
 */
public class SoftwareSettings {

	/** Offset of the base map against the survey coordinates, in degrees (latitude, longitude). */
	public static class MapCorrection {
		public final tagBLHCoord blhOffset = new tagBLHCoord();
	}

	private static final String PREFS_NAME = "software_settings";

	private static SoftwareSettings instance = null;

	private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private boolean fullScreen = false;
	private boolean customInputEnabled = false;
	private boolean northFirst = true;
	private boolean shareThirdParty = false;
	private boolean powerOffOnExit = false;
	private boolean calibrationLocked = false;
	private boolean autoOutputEnabled = false;
	private boolean useNmeaSatelliteCount = false;
	private boolean shortcutEnabled = true;
	private boolean showDisplayInfo = false;
	private float shortcutRatioX = 1.0f;
	private float shortcutRatioY = 0.5f;
	private int registeredExpireDate = 0;
	private int flags = 0;
	private int functionFlags = 0;
	private String registerInfo = "";
	private String serialNumber = "";
	private String userName = "";
	private String ntripPassword = "";
	private String exportPassword = "";
	private String encoding = "UTF-8";
	private int decimalCount = 4;
	private int outputInterval = 1000;
	private float textHeight = 0f;
	private double tiltThreshold = 30.0;
	private int foregroundColor = Color.BLACK;
	private int backgroundColor = Color.WHITE;
	private int defaultColor = Color.RED;
	private int autoColor = 0;
	private SensorModeType sensorMode = SensorModeType.MODE_SENSOR_NULL;
	private SurveyMode deviceType = SurveyMode.TYPE_GNSS;
	private final MenuParameter menuParameter = new MenuParameter();
	private final MapCorrection mapCorrection = new MapCorrection();

	public static synchronized SoftwareSettings getInstance() {
		if (instance == null) {
			instance = new SoftwareSettings();
			instance.load();
		}
		return instance;
	}

	private SharedPreferences preferences() {
		return AppContext.context == null ? null : AppContext.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private void load() {
		SharedPreferences p = preferences();
		if (p == null) {
			return;
		}
		orientation = p.getInt("orientation", orientation);
		fullScreen = p.getBoolean("fullScreen", fullScreen);
		customInputEnabled = p.getBoolean("customInput", customInputEnabled);
		northFirst = p.getBoolean("northFirst", northFirst);
		shareThirdParty = p.getBoolean("shareThirdParty", shareThirdParty);
		powerOffOnExit = p.getBoolean("powerOffOnExit", powerOffOnExit);
		calibrationLocked = p.getBoolean("calibrationLocked", calibrationLocked);
		autoOutputEnabled = p.getBoolean("autoOutput", autoOutputEnabled);
		useNmeaSatelliteCount = p.getBoolean("nmeaSatelliteCount", useNmeaSatelliteCount);
		shortcutEnabled = p.getBoolean("shortcutEnabled", shortcutEnabled);
		showDisplayInfo = p.getBoolean("showDisplayInfo", showDisplayInfo);
		shortcutRatioX = p.getFloat("shortcutRatioX", shortcutRatioX);
		shortcutRatioY = p.getFloat("shortcutRatioY", shortcutRatioY);
		registeredExpireDate = p.getInt("registeredExpireDate", registeredExpireDate);
		flags = p.getInt("flags", flags);
		functionFlags = p.getInt("functionFlags", functionFlags);
		registerInfo = p.getString("registerInfo", registerInfo);
		serialNumber = p.getString("serialNumber", serialNumber);
		userName = p.getString("userName", userName);
		ntripPassword = p.getString("ntripPassword", ntripPassword);
		exportPassword = p.getString("exportPassword", exportPassword);
		encoding = p.getString("separator", encoding);
		decimalCount = p.getInt("decimalCount", decimalCount);
		outputInterval = p.getInt("outputInterval", outputInterval);
		textHeight = p.getFloat("textHeight", textHeight);
		tiltThreshold = p.getFloat("tiltThreshold", (float) tiltThreshold);
		try {
			deviceType = SurveyMode.valueOf(p.getString("deviceType", deviceType.name()));
		} catch (IllegalArgumentException e) {
			deviceType = SurveyMode.TYPE_GNSS;
		}
		sensorMode = "MODE_SENSOR_INS".equals(p.getString("sensorMode", "")) ? SensorModeType.MODE_SENSOR_INS : SensorModeType.MODE_SENSOR_NULL;
		mapCorrection.blhOffset.setLatitude(p.getFloat("mapOffsetLatitude", 0f));
		mapCorrection.blhOffset.setLongitude(p.getFloat("mapOffsetLongitude", 0f));
	}

	public void save() {
		SharedPreferences p = preferences();
		if (p == null) {
			return;
		}
		p.edit()
				.putInt("orientation", orientation)
				.putBoolean("fullScreen", fullScreen)
				.putBoolean("customInput", customInputEnabled)
				.putBoolean("northFirst", northFirst)
				.putBoolean("shareThirdParty", shareThirdParty)
				.putBoolean("powerOffOnExit", powerOffOnExit)
				.putBoolean("calibrationLocked", calibrationLocked)
				.putBoolean("autoOutput", autoOutputEnabled)
				.putBoolean("nmeaSatelliteCount", useNmeaSatelliteCount)
				.putBoolean("shortcutEnabled", shortcutEnabled)
				.putBoolean("showDisplayInfo", showDisplayInfo)
				.putFloat("shortcutRatioX", shortcutRatioX)
				.putFloat("shortcutRatioY", shortcutRatioY)
				.putInt("registeredExpireDate", registeredExpireDate)
				.putInt("flags", flags)
				.putInt("functionFlags", functionFlags)
				.putString("registerInfo", registerInfo)
				.putString("serialNumber", serialNumber)
				.putString("userName", userName)
				.putString("ntripPassword", ntripPassword)
				.putString("exportPassword", exportPassword)
				.putString("separator", encoding)
				.putInt("decimalCount", decimalCount)
				.putInt("outputInterval", outputInterval)
				.putFloat("textHeight", textHeight)
				.putFloat("tiltThreshold", (float) tiltThreshold)
				.putString("sensorMode", sensorMode.name())
				.putString("deviceType", deviceType.name())
				.putFloat("mapOffsetLatitude", (float) mapCorrection.blhOffset.getLatitude())
				.putFloat("mapOffsetLongitude", (float) mapCorrection.blhOffset.getLongitude())
				.apply();
	}

	public void saveSettings() {
		save();
	}

	/**
	 * The software licence holds while the registered expiry date (yyyyMMdd, stored when the
	 * registration server accepts the licence) is today or later. Nothing registered: invalid.
	 */
	public boolean isLicenseValid() {
		if (registeredExpireDate <= 0) {
			return false;
		}
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()));
		return registeredExpireDate >= today;
	}

	public int getRegisteredExpireDate() {
		return registeredExpireDate;
	}

	public void setRegisteredExpireDate(int date) {
		registeredExpireDate = date;
	}

	/** Licence flags: bit 1 unlocked, bit 2 full version, bit 8 locked. */
	public int getFlags() {
		return flags;
	}

	/** Registered receiver functions: bit 4 and bit 8 open further instrument brands. */
	public int getFunctionFlags() {
		return functionFlags;
	}

	public String getRegisterInfo() {
		return registerInfo;
	}

	private final ScreenSettings screenSettings = new ScreenSettings();

	/** The display settings (orientation, full screen) that each screen applies to itself. */
	public ScreenSettings getScreenSettings() {
		return screenSettings;
	}

	public class ScreenSettings {
		public void applyTo(Activity activity) {
			activity.setRequestedOrientation(orientation);
			if (fullScreen) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	/** Requested screen orientation (ActivityInfo.SCREEN_ORIENTATION_*). */
	public int getOrientation() {
		return orientation;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean value) {
		fullScreen = value;
	}

	public boolean isCustomInputEnabled() {
		return customInputEnabled;
	}

	public void setCustomInputEnabled(boolean value) {
		customInputEnabled = value;
	}

	public boolean isCustomKeyboardEnabled() {
		return isCustomInputEnabled();
	}

	public boolean isNorthFirst() {
		return northFirst;
	}

	public void setNorthFirst(boolean value) {
		northFirst = value;
	}

	/** Exported files may be handed to other apps. */
	public boolean isShareThirdParty() {
		return shareThirdParty;
	}

	public void setShareThirdParty(boolean value) {
		shareThirdParty = value;
	}

	public boolean isShareThirdPartySoftware() {
		return isShareThirdParty();
	}

	public void setShareThirdPartySoftware(boolean value) {
		setShareThirdParty(value);
	}

	public boolean isShareWithThirdParty() {
		return isShareThirdParty();
	}

	public void setShareWithThirdParty(boolean value) {
		setShareThirdParty(value);
	}

	public boolean isPowerOffOnExit() {
		return powerOffOnExit;
	}

	public void setPowerOffOnExit(boolean value) {
		powerOffOnExit = value;
	}

	public boolean isCalibrationLocked() {
		return calibrationLocked;
	}

	public boolean isAutoOutputEnabled() {
		return autoOutputEnabled;
	}

	public void setAutoOutputEnabled(boolean value) {
		autoOutputEnabled = value;
	}

	public boolean isUseNmeaSatelliteCount() {
		return useNmeaSatelliteCount;
	}

	/** The position info bar is shown over the satellite views. */
	public boolean isShowDisplayInfo() {
		return showDisplayInfo;
	}

	/** The floating shortcut button is shown on the main screen. */
	public boolean isShortcutEnabled() {
		return shortcutEnabled;
	}

	/** Position of the floating shortcut button, as parts of the screen width and height. */
	public float getShortcutRatioX() {
		return shortcutRatioX;
	}

	public void setShortcutRatioX(float value) {
		shortcutRatioX = value;
	}

	public float getShortcutRatioY() {
		return shortcutRatioY;
	}

	public void setShortcutRatioY(float value) {
		shortcutRatioY = value;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getUserName() {
		return userName;
	}

	public String getNtripPassword() {
		return ntripPassword;
	}

	public String getExportPassword() {
		return exportPassword;
	}

	/**
	 * Character set of exported files: the survey data export hands it to every writer as their
	 * encoding (text, jxl workbooks, shapefile attribute names).
	 */
	public String getEncoding() {
		return encoding;
	}

	/** Decimals of exported coordinates. */
	public int getDecimalDigits() {
		return decimalCount;
	}

	/** Receiver output interval in milliseconds. */
	public int getOutputInterval() {
		return outputInterval;
	}

	/** Text height of drawn labels; 0 uses the drawing's default. */
	public float getTextHeight() {
		return textHeight;
	}

	/** Tilt angle (degrees) above which a tilted position is not used. */
	public double getTiltThreshold() {
		return tiltThreshold;
	}

	/** The kind of instrument the app works with (GNSS receiver, total station, SLAM, handheld). */
	public SurveyMode getDeviceType() {
		return deviceType;
	}

	/** The receiver's sensor output (INS tilt or none), as the receiver last reported it. */
	public SensorModeType getSensorMode() {
		return sensorMode;
	}

	public void setSensorMode(SensorModeType value) {
		sensorMode = value;
	}

	public MapCorrection getMapCorrection() {
		return mapCorrection;
	}

	/** Style and columns of the main menu grid. */
	public MenuParameter getMenuParameter() {
		return menuParameter;
	}

	public int getForegroundColor() {
		return foregroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getDefaultColor() {
		return defaultColor;
	}

	/** The colour value that means "by layer". */
	public int getAutoColor() {
		return autoColor;
	}
}
