package com.melvilor.software.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

import org.greenrobot.eventbus.EventBus;

import core.bus.events.DataRefreshEvent;

/**
 * The offset-point correction: the offset (metres, grid north/east/height) added to points
 * surveyed with an offset. toString()/fromString() give it as one line
 * ("enabled,northOffset,eastOffset,heightOffset"), which project backups carry; save() keeps it,
 * apply() makes the screens take it up.
 */
public class OffsetPointSettings {

	private static OffsetPointSettings instance = null;

	public boolean enabled = false;
	public double northOffset = 0.0;
	public double eastOffset = 0.0;
	public double heightOffset = 0.0;

	public static synchronized OffsetPointSettings getInstance() {
		if (instance == null) {
			instance = new OffsetPointSettings();
			SharedPreferences p = preferences();
			if (p != null) {
				instance.fromString(p.getString("settings", ""));
			}
		}
		return instance;
	}

	private static SharedPreferences preferences() {
		return AppContext.context == null ? null : AppContext.context.getSharedPreferences("offset_point_settings", Context.MODE_PRIVATE);
	}

	/** Reads a line written by toString(); a line that does not parse changes nothing. */
	public void fromString(String text) {
		String[] fields = text == null ? new String[0] : text.split(",");
		if (fields.length < 4) {
			return;
		}
		try {
			double v0 = Double.parseDouble(fields[1]);
			double v1 = Double.parseDouble(fields[2]);
			double v2 = Double.parseDouble(fields[3]);
			enabled = Boolean.parseBoolean(fields[0]);
			northOffset = v0;
			eastOffset = v1;
			heightOffset = v2;
		} catch (NumberFormatException e) {
			// keep the settings
		}
	}

	@Override
	public String toString() {
		return enabled + "," + northOffset + "," + eastOffset + "," + heightOffset;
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
