package com.melvilor.survey.function;

/// 功能项(按键、工具菜单、请求码共用)
/**
 * One function of the key map, the tool menus and the main menu lists. The id doubles as the
 * request code of the screen the function opens, so it stays below 0xFFFF. getId, getCode,
 * getFunctionId and toCode are one value under the names their callers use.
 */
public enum KeyFunction {
	FUNCTION_TYPE_NULL(0, ""),
	FUNCTION_FINISH(1, "Back"),
	FUNCTION_TYPE_CLOSE(2, "Close"),
	FUNCTION_TYPE_KEY_POINT_SURVEY(10, "Survey"),
	FUNCTION_TYPE_MAP_POINT_SURVEY(11, "Point Survey"),
	FUNCTION_TYPE_MAP_POINT_STAKEOUT(12, "Point Stakeout"),
	FUNCTION_TYPE_TEXT_POINT_SURVEY(13, "Text Survey"),
	FUNCTION_TYPE_SURVEY_SETTING(20, "Settings"),
	FUNCTION_TYPE_POINT_LIBRARY(21, "Points"),
	FUNCTION_TYPE_ELECTRON_BUBBLE(22, "Bubble"),
	FUNCTION_TYPE_ANTENNA_SETTING(23, "Antenna"),
	FUNCTION_TYPE_STAKE_POINT_PRE(30, "Previous"),
	FUNCTION_TYPE_STAKE_POINT_NEXT(31, "Next"),
	FUNCTION_TYPE_STAKE_POINT_LEAST(32, "Nearest"),
	FUNCTION_TYPE_STAKE_LINE_PRE(33, "Prev Line"),
	FUNCTION_TYPE_STAKE_LINE_NEXT(34, "Next Line"),
	FUNCTION_TYPE_STAKE_ADD_PEG(35, "Add Peg"),
	FUNCTION_TYPE_TPS_AIM_AUTO(40, "Auto Aim"),
	FUNCTION_TYPE_LASER_POWER(41, "Laser"),
	FUNCTION_TYPE_SHARE_CODE(50, "Share Code"),
	FUNCTION_TYPE_QR_SCAN(51, "Scan"),
	FUNCTION_TYPE_DOWNLOAD_CODE(52, "Download Code");

	private final int id;
	private final String name;

	KeyFunction(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getCode() {
		return id;
	}

	public int getFunctionId() {
		return id;
	}

	public int toCode() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The function with this id, or FUNCTION_TYPE_NULL. */
	public static KeyFunction fromId(int id) {
		for (KeyFunction function : values()) {
			if (function.id == id) {
				return function;
			}
		}
		return FUNCTION_TYPE_NULL;
	}
}
