package com.melvilor.software.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;
import com.melvilor.software.setting.SoftwareSettings;

import org.greenrobot.eventbus.EventBus;

import core.bus.events.DataRefreshEvent;

/**
 * The base correction: the shift (metres, grid north/east/height) that moves positions measured
 * from a base set up on an unknown point onto the known point. toString()/fromString() give it as
 * one line ("enabled,northShift,eastShift,heightShift"), which project backups carry; save() keeps
 * it, apply() makes the screens take it up.
 */
public class BaseCorrectSettings {

	private static BaseCorrectSettings instance = null;

	public boolean enabled = false;
	public double northShift = 0.0;
	public double eastShift = 0.0;
	public double heightShift = 0.0;

	public static synchronized BaseCorrectSettings getInstance() {
		if (instance == null) {
			instance = new BaseCorrectSettings();
			SharedPreferences p = preferences();
			if (p != null) {
				instance.fromString(p.getString("settings", ""));
			}
		}
		return instance;
	}

	private static SharedPreferences preferences() {
		return AppContext.context == null ? null : AppContext.context.getSharedPreferences("base_correct_settings", Context.MODE_PRIVATE);
	}

	/** Reads a line written by toString(); a line that does not parse changes nothing. */
	public void fromString(String text) {
		String[] fields = text == null ? new String[0] : text.split(",");
		if (fields.length < 4) {
			return;
		}
		try {
			double north = Double.parseDouble(fields[1]);
			double east = Double.parseDouble(fields[2]);
			double height = Double.parseDouble(fields[3]);
			enabled = Boolean.parseBoolean(fields[0]);
			northShift = north;
			eastShift = east;
			heightShift = height;
		} catch (NumberFormatException e) {
			// keep the settings
		}
	}

	@Override
	public String toString() {
		return enabled + "," + northShift + "," + eastShift + "," + heightShift;
	}

	/** Locked while the calibration is locked: a restored correction is then not taken over. */
	public boolean isLocked() {
		return SoftwareSettings.getInstance().isCalibrationLocked();
	}

	public void save() {
		SharedPreferences p = preferences();
		if (p != null) {
			p.edit().putString("settings", toString()).apply();
		}
	}

	public void apply() {
		EventBus.getDefault().post(new DataRefreshEvent());
	}
}
