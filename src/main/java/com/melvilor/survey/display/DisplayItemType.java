package com.melvilor.survey.display;

/// 信息显示项
/**
 * One value an info panel can show; getValue is the id the panel stores in its item list.
 */
public enum DisplayItemType {
	DISPLAY_ITEM_TYPE_SOLUTION_STATUS(0),	// 解状态
	DISPLAY_ITEM_TYPE_DIFF_DELAY(1),		// 差分延迟
	DISPLAY_ITEM_TYPE_LAT(2),				// 纬度
	DISPLAY_ITEM_TYPE_LON(3),				// 经度
	DISPLAY_ITEM_TYPE_ALT(4),				// 高程
	DISPLAY_ITEM_TYPE_UTC_TIME(5);			// UTC时间

	private final int value;

	DisplayItemType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
