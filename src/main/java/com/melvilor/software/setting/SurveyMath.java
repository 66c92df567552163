package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

import org.greenrobot.eventbus.EventBus;

import core.bus.events.DataRefreshEvent;
import lib.survey.data.SurveyPoint;

/**
 * The total station's setup: the station point, the instrument height, the face (1 or 2) the
 * instrument measures in and its compensator value. toString()/fromString() give the setup as
 * one line of text (backups carry it); save() keeps it, apply() makes the screens take it up.
 */
public class SurveyMath {

	private static final String PREFS_NAME = "tps_station";

	private static SurveyMath instance = null;

	public final SurveyPoint stationPoint = new SurveyPoint();
	public double instrumentHeight = 0.0;
	public int face = 1;
	private double value = 0.0;

	public static synchronized SurveyMath getInstance() {
		if (instance == null) {
			instance = new SurveyMath();
			SharedPreferences p = preferences();
			if (p != null) {
				instance.fromString(p.getString("setup", ""));
			}
		}
		return instance;
	}

	/** The station the current measurement is taken from. */
	public static SurveyPoint getCurrentPoint() {
		return getInstance().stationPoint;
	}

	private static SharedPreferences preferences() {
		return AppContext.context == null ? null : AppContext.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The compensator value shown beside the tilt. */
	public double getValue() {
		return value;
	}

	/** Reads a setup written by toString(); a line that does not parse leaves the setup as it is. */
	public void fromString(String text) {
		if (text == null) {
			return;
		}
		String[] fields = text.split(",", -1);
		if (fields.length < 7) {
			return;
		}
		try {
			double north = Double.parseDouble(fields[1]);
			double east = Double.parseDouble(fields[2]);
			double height = Double.parseDouble(fields[3]);
			double hi = Double.parseDouble(fields[4]);
			int faceValue = Integer.parseInt(fields[5]);
			double compensator = Double.parseDouble(fields[6]);
			stationPoint.name = fields[0];
			stationPoint.north = north;
			stationPoint.east = east;
			stationPoint.height = height;
			instrumentHeight = hi;
			face = faceValue;
			value = compensator;
		} catch (NumberFormatException e) {
			// keep the setup
		}
	}

	@Override
	public String toString() {
		return stationPoint.name.replace(",", " ") + "," + stationPoint.north + "," + stationPoint.east + ","
				+ stationPoint.height + "," + instrumentHeight + "," + face + "," + value;
	}

	public void save() {
		SharedPreferences p = preferences();
		if (p != null) {
			p.edit().putString("setup", toString()).apply();
		}
	}

	public void apply() {
		EventBus.getDefault().post(new DataRefreshEvent());
	}
}
