package com.melvilor.software.config;

import com.melvilor.base.MenuParameter;
import com.melvilor.software.setting.SoftwareSettings;

/**
 * The main menu's layout as it is shared with other users: the grid style and the columns in
 * portrait and landscape ("style,portrait,landscape").
 */
public class MenuLayoutConfig {

	private static final MenuLayoutConfig instance = new MenuLayoutConfig();

	public static MenuLayoutConfig getInstance() {
		return instance;
	}

	@Override
	public String toString() {
		MenuParameter parameter = SoftwareSettings.getInstance().getMenuParameter();
		return parameter.getMenuStyle().name() + "," + parameter.getPortraitColumns() + "," + parameter.getLandscapeColumns();
	}
}
