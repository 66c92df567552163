/*
 * Resolves a hardware key's function on every call by reading the "key_settings" preferences, so
 * no map is cached in memory.
 */
package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;
import com.melvilor.survey.function.KeyFunction;

/**
 * The hardware key map: which function a key code runs. Keys without an entry run nothing
 * (FUNCTION_TYPE_NULL).
 */
public class KeySettings {

	private static final String PREFS_NAME = "key_settings";

	private static final KeySettings instance = new KeySettings();

	public static KeySettings getInstance() {
		return instance;
	}

	private SharedPreferences preferences() {
		return AppContext.context == null ? null : AppContext.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public KeyFunction getFunction(int keyCode) {
		SharedPreferences p = preferences();
		// The function id is stored as an int under "key_" plus the code, e.g. "key_131"; a
		// missing entry reads as id 0, and no context gives FUNCTION_TYPE_NULL.
		return p == null ? KeyFunction.FUNCTION_TYPE_NULL : KeyFunction.fromId(p.getInt("key_" + keyCode, 0));
	}

	public boolean matchesKey(int keyCode, KeyFunction function) {
		// FUNCTION_TYPE_NULL never matches, even for an unmapped key that resolves to it.
		return function != KeyFunction.FUNCTION_TYPE_NULL && getFunction(keyCode) == function;
	}
}
