package com.melvilor.cloud;

/**
 * What a cloud share carries (the code goes in the "ShareFunctionType" extra and is the request
 * code of the share screens), and the data formats whose files are shared.
 */
public enum CloudFunctionType {
	TYPE_FUNCTION_NULL(0),
	TYPE_FUNCTION_FILE(1),
	TYPE_FUNCTION_CORS_LIST(2),
	TYPE_FUNCTION_MENU_CONFIG(3),
	TYPE_FUNCTION_FORMAT_POINT(10),
	TYPE_FUNCTION_FORMAT_POINT_IMPORT(11),
	TYPE_FUNCTION_FORMAT_POINT_EXPORT(12),
	TYPE_FUNCTION_FORMAT_STAKE_POINT(13),
	TYPE_FUNCTION_FORMAT_CONTROL_POINT(14),
	TYPE_FUNCTION_FORMAT_LINE(15),
	TYPE_FUNCTION_FORMAT_TRANSECT_EXPORT(16),
	TYPE_FUNCTION_PILING_POINT_LIST(17);

	private final int code;

	CloudFunctionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getValue() {
		return code;
	}
}
