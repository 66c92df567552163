/*
 * Holds the ITRF conversion type, read once from the "itrf_settings" preferences on the first
 * getInstance() and not written back here.
 */
package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;
import com.melvilor.coordconvert.ItrfType;

/**
 * The ITRF frame conversion applied to received positions (TYPE_ITRF_NULL: none).
 */
public class ItrfSettings {

	private static ItrfSettings instance = null;

	private ItrfType itrfType = ItrfType.TYPE_ITRF_NULL;

	public static synchronized ItrfSettings getInstance() {
		if (instance == null) {
			instance = new ItrfSettings();
			SharedPreferences p = AppContext.context == null ? null : AppContext.context.getSharedPreferences("itrf_settings", Context.MODE_PRIVATE);
			if (p != null) {
				try {
					// A missing key yields the name of TYPE_ITRF_NULL; a stored name matching no
					// constant throws and falls back to the same value, and without a context the
					// default simply stays.
					instance.itrfType = ItrfType.valueOf(p.getString("itrfType", ItrfType.TYPE_ITRF_NULL.name()));
				} catch (IllegalArgumentException e) {
					instance.itrfType = ItrfType.TYPE_ITRF_NULL;
				}
			}
		}
		return instance;
	}

	public ItrfType getItrfType() {
		return itrfType;
	}
}
