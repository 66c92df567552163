/*
 * Lists the main-menu items as constants, each carrying three ints: a code, the number of the tab
 * it sits under and a string resource for its title. The tabs carry values 1 to 4, and their own
 * entries carry the same value; MENU_TYPE_NULL and MENU_TYPE_MORE carry 0. Each tab's entry codes
 * sit in their own block of 64 codes: project from 0x10, device from 0x40, survey from 0x80 and
 * tools from 0xC0, so no two constants share a code. fromValue maps a tab number back to its tab
 * constant.
 */
package com.melvilor.splash;

import com.south.survx.R;

/**
 * The main menu: the four tabs (value 1 to 4), the "more" page and the entries of each tab. An
 * entry's value is the value of its tab; its code is unique and is the request code its screen is
 * started with. Survey entries take the codes 128 to 191.
 */
public enum MainMenuType {
	/**
	 * The fallback that fromValue returns for any number outside 1 to 4; its code and value are
	 * both 0.
	 */
	MENU_TYPE_NULL(0, 0, R.string.main_menu_null),

	MENU_TYPE_MAIN_PROJECT(1, 1, R.string.main_menu_project),
	MENU_TYPE_MAIN_DEVICE(2, 2, R.string.main_menu_device),
	MENU_TYPE_MAIN_SURVEY(3, 3, R.string.main_menu_survey),
	MENU_TYPE_MAIN_TOOLS(4, 4, R.string.main_menu_tools),
	/**
	 * Its code is 5 but its value is 0, so fromValue(5) returns MENU_TYPE_NULL, not this constant.
	 */
	MENU_TYPE_MORE(5, 0, R.string.main_menu_more),

	// project
	MENU_TYPE_PROJECT_MANAGE(0x10, 1, R.string.main_menu_project_manage),
	MENU_TYPE_PROJECT_COORDINATE_SYSTEM(0x11, 1, R.string.main_menu_coordinate_system),
	MENU_TYPE_PROJECT_LAYER(0x12, 1, R.string.main_menu_layer),
	MENU_TYPE_PROJECT_GIS_LIBRARY(0x13, 1, R.string.main_menu_gis_library),
	MENU_TYPE_PROJECT_CLOUD(0x14, 1, R.string.main_menu_cloud),
	MENU_TYPE_SOFTWARE_SETTING(0x15, 1, R.string.main_menu_project_setting),
	MENU_TYPE_SOFTWARE_ABOUT(0x16, 1, R.string.main_menu_about),
	MENU_TYPE_PROJECT_BG_LAYER(0x17, 1, R.string.main_menu_bg_layer),

	// device
	MENU_TYPE_DEVICE_COMMUNICATION(0x40, 2, R.string.main_menu_device_connect),
	MENU_TYPE_DEVICE_SETTING(0x41, 2, R.string.main_menu_device_setting),
	MENU_TYPE_DEVICE_ROVER(0x42, 2, R.string.main_menu_device_rover),
	MENU_TYPE_DEVICE_BASE(0x43, 2, R.string.main_menu_device_base),
	MENU_TYPE_DEVICE_STATIC(0x44, 2, R.string.main_menu_device_static),
	MENU_TYPE_DEVICE_INFO(0x45, 2, R.string.main_menu_device_info),
	MENU_TYPE_DEVICE_REGISTER(0x46, 2, R.string.main_menu_device_register),
	MENU_TYPE_DEVICE_CORS(0x47, 2, R.string.main_menu_device_cors),
	MENU_TYPE_DEVICE_SERVER_LIST(0x48, 2, R.string.main_menu_device_server),
	MENU_TYPE_DEVICE_LASER_CORRECTION(0x49, 2, R.string.main_menu_device_laser),
	MENU_TYPE_DEVICE_CAMERA_CALIBRATION(0x4A, 2, R.string.main_menu_device_camera),
	MENU_TYPE_DEVICE_SLAM_SURVEY(0x4B, 2, R.string.main_menu_device_slam),
	MENU_TYPE_DEVICE_WEB_UI(0x4C, 2, R.string.main_menu_device_web),
	MENU_TYPE_TPS_DEVICE_FACTORY_SETTING(0x4D, 2, R.string.main_menu_tps_factory),

	// survey
	MENU_TYPE_SURVEY_POINT_SURVEY(0x80, 3, R.string.main_menu_point_survey),
	/**
	 * Survey codes begin at 0x80 (128); this block takes 0x80 to 0x89, leaving the rest of the
	 * range up to 0xBF (191) free.
	 */
	MENU_TYPE_SURVEY_POINT_SURVEY_TEXT(0x81, 3, R.string.main_menu_point_survey_text),
	MENU_TYPE_SURVEY_POINT_STATEOUT(0x82, 3, R.string.main_menu_point_stakeout),
	MENU_TYPE_SURVEY_LINE_STATEOUT(0x83, 3, R.string.main_menu_line_stakeout),
	MENU_TYPE_CAD_STAKEOUT_FUNCTION(0x84, 3, R.string.main_menu_cad_stakeout),
	MENU_TYPE_SURVEY_CUSTOM_1(0x85, 3, R.string.main_menu_survey_custom),
	MENU_TYPE_SURVEY_AR_STAKEOUT(0x86, 3, R.string.main_menu_ar_stakeout),
	MENU_TYPE_SURVEY_ROAD_DESIGN(0x87, 3, R.string.main_menu_road_design),
	MENU_TYPE_SURVEY_PHOTOGRAMMETRY(0x88, 3, R.string.main_menu_photogrammetry),
	MENU_TYPE_SURVEY_LASER(0x89, 3, R.string.main_menu_laser_survey),

	// tools
	MENU_TYPE_TOOLS_CALCULATOR(0xC0, 4, R.string.main_menu_calculator),
	/**
	 * Tools codes begin at 0xC0 (192), directly after the end of the survey range.
	 */
	MENU_TYPE_TOOLS_TEC_MAP(0xC1, 4, R.string.main_menu_tec_map),
	MENU_TYPE_TOOLS_COORD_CONVERSION(0xC2, 4, R.string.main_menu_coord_conversion),
	MENU_TYPE_TOOLS_CORRECT_PARAMETER(0xC3, 4, R.string.main_menu_correct_parameter),
	MENU_TYPE_TOOLS_CONTROL_POINT_CHECK(0xC4, 4, R.string.main_menu_control_point),
	MENU_TYPE_CUSTOM_FUNCTION(0xC5, 4, R.string.main_menu_custom_function);

	/**
	 * Unique across all constants, unlike value, which many entries share.
	 */
	private final int code;
	private final int value;
	private final int titleId;

	MainMenuType(int code, int value, int titleId) {
		this.code = code;
		this.value = value;
		this.titleId = titleId;
	}

	public int getCode() {
		return code;
	}

	/** The tab (1 to 4) the entry belongs to; 0 for none. */
	public int getValue() {
		return value;
	}

	public int getTitleId() {
		return titleId;
	}

	/** The tab with the given value; MENU_TYPE_NULL for any other value. */
	public static MainMenuType fromValue(int value) {
		// Only the four tab numbers map to a tab. For example,
		// fromValue(MENU_TYPE_PROJECT_LAYER.getValue()) is fromValue(1) and returns the project
		// tab, while 0 or 5 fall to the default.
		switch (value) {
			case 1:
				return MENU_TYPE_MAIN_PROJECT;
			case 2:
				return MENU_TYPE_MAIN_DEVICE;
			case 3:
				return MENU_TYPE_MAIN_SURVEY;
			case 4:
				return MENU_TYPE_MAIN_TOOLS;
			default:
				return MENU_TYPE_NULL;
		}
	}
}
