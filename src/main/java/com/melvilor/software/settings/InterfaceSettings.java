package com.melvilor.software.settings;

import com.melvilor.base.MenuStyle;
import com.melvilor.software.setting.SoftwareSettings;

/**
 * Settings of the user interface; the menu style is the one of the software's menu parameter.
 */
public class InterfaceSettings {

	private static final InterfaceSettings instance = new InterfaceSettings();

	public static InterfaceSettings getInstance() {
		return instance;
	}

	public MenuStyle getMenuStyle() {
		return SoftwareSettings.getInstance().getMenuParameter().getMenuStyle();
	}
}
