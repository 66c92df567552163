/*
 * Holds one shared target height, loaded from the "target_settings" preferences on the first
 * getInstance() call and afterwards only read from memory.
 */
package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

/**
 * The total station's target (prism) height, in metres.
 */
public class TargetSetting {

	private static TargetSetting instance = null;

	private double height = 0.0;

	public static synchronized TargetSetting getInstance() {
		if (instance == null) {
			instance = new TargetSetting();
			SharedPreferences p = AppContext.context == null ? null : AppContext.context.getSharedPreferences("target_settings", Context.MODE_PRIVATE);
			if (p != null) {
				// The height is stored as a float and widened to double; a missing key gives 0.
				instance.height = p.getFloat("height", 0f);
			}
		}
		return instance;
	}

	public double getHeight() {
		return height;
	}
}
