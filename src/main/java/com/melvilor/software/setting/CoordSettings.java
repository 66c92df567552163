package com.melvilor.software.setting;

import com.melvilor.setting.coordsystem.CoordSystemSettings;

/**
 * The coordinate settings the total-station exports read: the reference meridian (central meridian
 * of the project's projection, degrees).
 */
public class CoordSettings {

	private static CoordSettings instance = null;

	public static synchronized CoordSettings getInstance() {
		if (instance == null) {
			instance = new CoordSettings();
		}
		return instance;
	}

	public double getReference() {
		return CoordSystemSettings.getInstance().getCoordinateSystem().getProjection().getCentralMeridian();
	}
}
