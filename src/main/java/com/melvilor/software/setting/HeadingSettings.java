package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

/**
 * The fixed heading (degrees) that an antenna offset uses when it does not follow the measured
 * heading.
 */
public class HeadingSettings {

	private static HeadingSettings instance = null;

	private double fixedHeading = 0.0;

	public static synchronized HeadingSettings getInstance() {
		if (instance == null) {
			instance = new HeadingSettings();
			SharedPreferences p = AppContext.context == null ? null : AppContext.context.getSharedPreferences("heading_settings", Context.MODE_PRIVATE);
			if (p != null) {
				instance.fixedHeading = p.getFloat("fixedHeading", 0f);
			}
		}
		return instance;
	}

	public double getFixedHeading() {
		return fixedHeading;
	}
}
