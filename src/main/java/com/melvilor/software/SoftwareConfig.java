package com.melvilor.software;

import com.melvilor.base.FileUtils2;

/**
 * The customer's configuration of the app: the logo shown on the main screen is the file
 * app_logo.png in the app's folder.
 */
public class SoftwareConfig {

	private static final SoftwareConfig instance = new SoftwareConfig();

	public static SoftwareConfig getInstance() {
		return instance;
	}

	public String getLogoPath() {
		return FileUtils2.getAppDirectory() + "/app_logo.png";
	}
}
