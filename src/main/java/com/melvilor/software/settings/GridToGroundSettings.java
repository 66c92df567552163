package com.melvilor.software.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

import org.greenrobot.eventbus.EventBus;

import core.bus.events.DataRefreshEvent;

/**
 * Grid to ground: ground coordinates are the grid coordinates scaled by scale about the origin
 * (originNorth, originEast). toString()/fromString() give it as one line
 * ("enabled,originNorth,originEast,scale"), which project backups carry; save() keeps it, apply()
 * makes the screens take it up.
 */
public class GridToGroundSettings {

	private static GridToGroundSettings instance = null;

	public boolean enabled = false;
	public double originNorth = 0.0;
	public double originEast = 0.0;
	public double scale = 1.0;

	public static synchronized GridToGroundSettings getInstance() {
		if (instance == null) {
			instance = new GridToGroundSettings();
			SharedPreferences p = preferences();
			if (p != null) {
				instance.fromString(p.getString("settings", ""));
			}
		}
		return instance;
	}

	private static SharedPreferences preferences() {
		return AppContext.context == null ? null : AppContext.context.getSharedPreferences("grid_to_ground_settings", Context.MODE_PRIVATE);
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
			double scaleValue = Double.parseDouble(fields[3]);
			enabled = Boolean.parseBoolean(fields[0]);
			originNorth = north;
			originEast = east;
			scale = scaleValue;
		} catch (NumberFormatException e) {
			// keep the settings
		}
	}

	@Override
	public String toString() {
		return enabled + "," + originNorth + "," + originEast + "," + scale;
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
