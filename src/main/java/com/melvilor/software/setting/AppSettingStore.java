package com.melvilor.software.setting;

import android.content.Context;

import com.melvilor.base.AppContext;

/**
 * The app's stored settings, read at the start from the application's preferences.
 */
public class AppSettingStore {

	private static final AppSettingStore instance = new AppSettingStore();

	public static AppSettingStore getInstance() {
		return instance;
	}

	public void init(Context context) {
		if (AppContext.context == null) {
			AppContext.context = context.getApplicationContext();
		}
		SoftwareSettings.getInstance();
	}
}
