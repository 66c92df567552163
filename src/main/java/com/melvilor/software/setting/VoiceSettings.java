/*
 * Holds six on/off switches for voice prompts in one shared instance, filled from the
 * "voice_settings" preferences on the first getInstance() call. The getters only return the values
 * in memory, so later changes to the stored preferences are not seen here.
 */
package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

/**
 * Which voice prompts are on: the solution and tilt announcements, and the stake-out prompts
 * (distance alert, timed beeps, status, default).
 */
public class VoiceSettings {

	private static VoiceSettings instance = null;

	private boolean solutionVoice = true;
	private boolean tiltVoice = true;
	private boolean distanceAlert = true;
	private boolean timedPrompt = true;
	private boolean statusPrompt = true;
	private boolean defaultPrompt = true;

	public static synchronized VoiceSettings getInstance() {
		if (instance == null) {
			instance = new VoiceSettings();
			// With no app context yet, the instance is still created and keeps every switch on;
			// later calls find it already made and never load the preferences.
			SharedPreferences p = AppContext.context == null ? null : AppContext.context.getSharedPreferences("voice_settings", Context.MODE_PRIVATE);
			if (p != null) {
				// A key that was never stored reads as true, matching the field defaults.
				instance.solutionVoice = p.getBoolean("solutionVoice", true);
				instance.tiltVoice = p.getBoolean("tiltVoice", true);
				instance.distanceAlert = p.getBoolean("distanceAlert", true);
				instance.timedPrompt = p.getBoolean("timedPrompt", true);
				instance.statusPrompt = p.getBoolean("statusPrompt", true);
				instance.defaultPrompt = p.getBoolean("defaultPrompt", true);
			}
		}
		return instance;
	}

	public boolean isSolutionVoiceEnabled() {
		return solutionVoice;
	}

	public boolean isTiltVoiceEnabled() {
		return tiltVoice;
	}

	public boolean isDistanceAlertEnabled() {
		return distanceAlert;
	}

	public boolean isTimedPromptEnabled() {
		return timedPrompt;
	}

	public boolean isStatusPromptEnabled() {
		return statusPrompt;
	}

	public boolean isDefaultPromptEnabled() {
		return defaultPrompt;
	}
}
