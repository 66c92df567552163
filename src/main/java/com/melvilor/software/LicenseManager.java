package com.melvilor.software;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;
import com.melvilor.software.setting.SoftwareSettings;

/**
 * The software licence: the serial it is issued to and its expiry date (yyyyMMdd, 0 while no
 * licence is installed; 29990101 and later: no expiry). Only an installed licence sets the
 * date; nothing here makes one.
 */
public class LicenseManager {

	private static final LicenseManager instance = new LicenseManager();

	public static LicenseManager getInstance() {
		return instance;
	}

	public String getSerialNumber() {
		return SoftwareSettings.getInstance().getSerialNumber();
	}

	public int getExpireDate() {
		SharedPreferences p = AppContext.context == null ? null : AppContext.context.getSharedPreferences("license", Context.MODE_PRIVATE);
		return p == null ? 0 : p.getInt("expireDate", 0);
	}
}
