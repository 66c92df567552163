package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

/**
 * Survey and stake-out settings: the heading source and the stake-out prompts (target range,
 * prompt range, near range, front/side or north/east guidance, signs of the deltas).
 */
public class SettingsManager {

	private static final String PREFS_NAME = "survey_settings";

	private static SettingsManager instance = null;

	private AzimuthSourceType azimuthSource = AzimuthSourceType.TYPE_COURSE_AZIMUTH;
	private double targetRange = 0.05;
	private double promptRange = 1.0;
	private double nearRange = 0.0;
	private boolean frontSidePrompt = false;
	private boolean forwardDirection = true;
	private boolean reverseDelta = false;
	private boolean resetCompass = false;

	public static synchronized SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
			instance.load();
		}
		return instance;
	}

	private void load() {
		SharedPreferences p = AppContext.context == null ? null : AppContext.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (p == null) {
			return;
		}
		try {
			azimuthSource = AzimuthSourceType.valueOf(p.getString("azimuthSource", azimuthSource.name()));
		} catch (IllegalArgumentException e) {
			azimuthSource = AzimuthSourceType.TYPE_COURSE_AZIMUTH;
		}
		targetRange = p.getFloat("targetRange", (float) targetRange);
		promptRange = p.getFloat("promptRange", (float) promptRange);
		nearRange = p.getFloat("nearRange", (float) nearRange);
		frontSidePrompt = p.getBoolean("frontSidePrompt", frontSidePrompt);
		forwardDirection = p.getBoolean("forwardDirection", forwardDirection);
		reverseDelta = p.getBoolean("reverseDelta", reverseDelta);
		resetCompass = p.getBoolean("resetCompass", resetCompass);
	}

	public AzimuthSourceType getAzimuthSource() {
		return azimuthSource;
	}

	public AzimuthSourceType getAzimuthType() {
		return azimuthSource;
	}

	public void setAzimuthType(AzimuthSourceType value) {
		azimuthSource = value;
	}

	/** Distance (m) under which the target counts as reached. */
	public double getTargetRange() {
		return targetRange;
	}

	public double getTolerance() {
		return targetRange;
	}

	/** Distance (m) of the first prompt band; the next bands are 2x and 3x. */
	public double getPromptRange() {
		return promptRange;
	}

	/** Distance (m) under which the camera view switches to the near view; 0: always near. */
	public double getNearRange() {
		return nearRange;
	}

	/** Guidance as forward/right offsets (else north/east). */
	public boolean isFrontSidePrompt() {
		return frontSidePrompt;
	}

	public boolean isPolarMode() {
		return frontSidePrompt;
	}

	public boolean isForwardDirection() {
		return forwardDirection;
	}

	public boolean isReverseDelta() {
		return reverseDelta;
	}

	public boolean isResetCompass() {
		return resetCompass;
	}
}
