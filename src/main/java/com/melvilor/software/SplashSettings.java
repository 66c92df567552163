package com.melvilor.software;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;

/**
 * The customer's start image (app_splash.png in the app's folder) and how long it shows, in
 * milliseconds.
 */
public class SplashSettings {

	private static final SplashSettings instance = new SplashSettings();

	public static SplashSettings getInstance() {
		return instance;
	}

	public String getSplashPath() {
		return FileUtils2.getAppDirectory() + "/app_splash.png";
	}

	public int getSplashDurationMs() {
		SharedPreferences p = AppContext.context.getSharedPreferences("splash_settings", Context.MODE_PRIVATE);
		return p.getInt("durationMs", 3000);
	}
}
