package com.melvilor.base;

/**
 * Layout of the main menu grid: its style and its columns in each orientation.
 */
public class MenuParameter {

	private MenuStyle menuStyle = MenuStyle.MENU_TYPE_GRID_TAB;
	private int portraitColumns = 3;
	private int landscapeColumns = 5;

	public MenuStyle getMenuStyle() {
		return menuStyle;
	}

	public int getPortraitColumns() {
		return portraitColumns;
	}

	public int getLandscapeColumns() {
		return landscapeColumns;
	}
}
