package com.melvilor.base;

import java.util.Locale;

/**
 * Language that a calling app asks for (intent extra "language"); AUTO keeps the system one.
 */
public enum LanguageType {
	LANGUAGE_TYPE_AUTO(-1, null),
	LANGUAGE_TYPE_CHINESE(0, Locale.SIMPLIFIED_CHINESE),
	LANGUAGE_TYPE_ENGLISH(1, Locale.ENGLISH),
	LANGUAGE_TYPE_TRADITIONAL_CHINESE(2, Locale.TRADITIONAL_CHINESE);

	private final int value;
	private final Locale locale;

	LanguageType(int value, Locale locale) {
		this.value = value;
		this.locale = locale;
	}

	public int getValue() {
		return value;
	}

	public Locale getLocale() {
		return locale;
	}

	public static LanguageType fromValue(int value) {
		for (LanguageType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return LANGUAGE_TYPE_AUTO;
	}
}
