package com.melvilor.software;

import android.os.Build;

import com.garnovex.app.App;
import com.melvilor.software.setting.SoftwareSettings;

/**
 * Who the software is: its name (the one the start gave App), its serial number, and the serial
 * of the controller (handheld) it runs on.
 */
public class SoftwareInfo {

	private static final SoftwareInfo instance = new SoftwareInfo();

	public static SoftwareInfo getInstance() {
		return instance;
	}

	public String getSoftwareName() {
		return App.SoftwareName;
	}

	public String getSerialNumber() {
		return SoftwareSettings.getInstance().getSerialNumber();
	}

	/** The handheld's serial; "" when the system does not give it to this app. */
	public String getControllerSerial() {
		try {
			return Build.getSerial();
		} catch (Exception e) {
			return "";
		}
	}
}
