package com.melvilor.base;

/**
 * How the main menu is laid out: one grid per tab, or one simple grid of all entries.
 */
public enum MenuStyle {
	MENU_TYPE_GRID_TAB,
	MENU_TYPE_GRID_SIMPLE
}
