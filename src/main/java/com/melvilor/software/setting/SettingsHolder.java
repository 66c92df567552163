package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;
import com.melvilor.device.datalink.AntennaConfig;
import com.melvilor.device.datalink.StaticSettings;
import com.melvilor.project.ProjectManager2;

import common.core.device.antenna.AntennaInfo;
import core.device.model.receiver.TiltMode;
import gnss.receiver.link.data.MeasureType;

/**
 * The receiver's antenna setting: the measured antenna height and the offset from the measured
 * point on the antenna to its phase centre. getHeight() is the whole height from the ground mark
 * to the phase centre, the value taken off a received altitude.
 */
public class SettingsHolder {

	private static final String PREFS_NAME = "antenna_settings";

	private static SettingsHolder instance = null;

	private double antennaHeight = 0.0;
	private double heightOffset = 0.0;
	private int antennaType = 0;
	private TiltMode tiltMode = TiltMode.None;
	private MeasureType heightType = MeasureType.Upright;
	private final AntennaInfo antennaInfo = new AntennaInfo();
	private final AntennaConfig measureMethod = new AntennaConfig();
	private final StaticSettings staticSettings = new StaticSettings();

	public static synchronized SettingsHolder getInstance() {
		if (instance == null) {
			instance = new SettingsHolder();
			instance.load();
		}
		return instance;
	}

	public static SettingsHolder getSettings() {
		return getInstance();
	}

	public static SettingsHolder getAntennaSetting() {
		return getInstance();
	}

	private void load() {
		SharedPreferences p = AppContext.context == null ? null : AppContext.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (p == null) {
			return;
		}
		antennaHeight = p.getFloat("antennaHeight", (float) antennaHeight);
		heightOffset = p.getFloat("heightOffset", (float) heightOffset);
		antennaType = p.getInt("antennaType", antennaType);
		heightType = "Slant".equals(p.getString("heightType", "")) ? MeasureType.Slant : MeasureType.Upright;
		antennaInfo.name = p.getString("antennaName", antennaInfo.name);
		tiltMode = "Pole".equals(p.getString("tiltMode", "")) ? TiltMode.Pole : TiltMode.None;
	}

	public void save() {
		SharedPreferences p = AppContext.context == null ? null : AppContext.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (p == null) {
			return;
		}
		p.edit()
				.putFloat("antennaHeight", (float) antennaHeight)
				.putFloat("heightOffset", (float) heightOffset)
				.putInt("antennaType", antennaType)
				.putString("tiltMode", tiltMode.name())
				.putString("heightType", heightType.name())
				.putString("antennaName", antennaInfo.name)
				.apply();
	}

	/** Measured antenna height, in metres. */
	public double getAntennaHeight() {
		return antennaHeight;
	}

	/** Length of the pole the antenna sits on: the measured antenna height. */
	public double getPoleHeight() {
		return antennaHeight;
	}

	/** The receiver's antenna model, as the index the receiver's commands take. */
	public int getAntennaType() {
		return antennaType;
	}

	/** How the antenna height was measured (upright or slant). */
	public MeasureType getHeightType() {
		return heightType;
	}

	/** The receiver's antenna (name and phase-centre offsets). */
	public AntennaInfo getAntennaInfo() {
		return antennaInfo;
	}

	/** The antenna measuring set-up sent to the receiver. */
	public AntennaConfig getMeasureMethod() {
		return measureMethod;
	}

	/** The antenna set-up of static collection (its own method and measured height). */
	public StaticSettings getStaticSettings() {
		return staticSettings;
	}

	/** Tilt measuring of the receiver: off, or on the pole. */
	public TiltMode getTiltMode() {
		return tiltMode;
	}

	public void setTiltMode(TiltMode value) {
		tiltMode = value;
	}

	/** The open project's name, which some receivers record with their data. */
	public String getProjectName() {
		return ProjectManager2.getInstance().getProjectName();
	}

	/** From the measured point on the antenna to its phase centre, in metres. */
	public double getHeightOffset() {
		return heightOffset;
	}

	/** Ground mark to phase centre: antenna height plus offset. */
	public double getHeight() {
		return antennaHeight + heightOffset;
	}

	/** Height of the receiver above the ground point. */
	public double getDeviceHeight() {
		return getHeight();
	}
}
