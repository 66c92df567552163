package com.melvilor.survey;

///@enum tagClickMode
public enum ClickMode {
	///无效状态
	MODE_CLICK_NULL(-1), 
	///默认状态,屏幕移动
	MODE_CLICK_SCREEN_MOVE(0), 
	/// 屏幕标点模式(默认)
	MODE_CLICK_SCREEN_POINT, 
	/// TXT钉子文字选择点
	MODE_CLICK_SCREEN_CAD_TEXT, 
	/// 屏幕选择点
	MODE_CLICK_SCREEN_SELECT_POINT, 
	/// 屏幕选择线
	MODE_CLICK_SCREEN_SELECT_ENTITY, 
	/// 屏幕多选
	MODE_CLICK_SCREEN_MULTI_SELECT, 
	/// MX捕捉点选择
	MODE_CLICK_MX_CAD_CATCH_STAKE_POINT, 
	/// 屏幕选择导航终点
	MODE_CLICK_SCREEN_NAVIGATION_POINT, 
	/// 放样界面点选择
	MODE_CLICK_STAKE_POINT_SELECT,
	/// 放样界面线选择
	MODE_CLICK_STAKE_LINE_SELECT,
	/// 按对象放样选择
	MODE_CLICK_STAKE_OBJECT_SELECT,

	/// GIS选线
	MODE_CLICK_GIS_SELECT_ENTITY, 
	/// TOOLS选线
	MODE_CLICK_TOOLS_SELECT_ENTITY, 
	/// TOOLS面积测量
	MODE_CLICK_TOOLS_AREA_MEASURE, 
	/// TOOLS Distance测量
	MODE_CLICK_TOOLS_DISTANCE_MEASURE,
	/// Angle Measure 角度测量
	MODE_CLICK_TOOLS_ANGLE_MEASURE, 
	/// Curve 参数计算 选取点模式
	MODE_CLICK_TOOLS_SELECT_POINT_LIST;

	/**
	 * The counter advances as in PointRecordMode, but no code is stored, so ordinals are the only
	 * index. MODE_CLICK_NULL has ordinal 0 despite its -1 argument.
	 */
	private ClickMode() {
		OrdinalCounter.counter++;
	}

	private ClickMode(int code) {
		OrdinalCounter.setCounter(code + 1);
	}

	private static class OrdinalCounter {
		static int counter = 0;

		static int setCounter(int i) {
			counter = i;
			return counter;
		}
	}
}
