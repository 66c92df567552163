package com.melvilor.survey;

/// 工作模式
/**
 * The ordinal is the mode number that SurveyNameManager switches on (8 offset, 13 triangle,
 * 14 point, 15 line, 16 curve, 17/20/28 object, 18 grid, 19 guide, 22 piling, 23 road, 24 railway,
 * 25..27 electric), so constants must never be reordered. Unnamed slots are placeholders that
 * keep those numbers.
 */
public enum WorkMode {
	WORK_MODE_NULL,						// 0 无效
	WORK_MODE_SURVEY,					// 1 测量
	WORK_MODE_SURVEY_TPS,				// 2 全站仪测量
	WORK_MODE_CAD_EDIT,					// 3 CAD编辑
	WORK_MODE_SURVEY_GIS,				// 4 GIS采集
	WORK_MODE_ELECTRIC_SURVEY,			// 5 电力测量
	WORK_MODE_RESERVED_6,				// 6
	WORK_MODE_RESERVED_7,				// 7
	WORK_MODE_STAKEOUT_OFFSET,			// 8 偏移放样
	WORK_MODE_RESERVED_9,				// 9
	WORK_MODE_RESERVED_10,				// 10
	WORK_MODE_RESERVED_11,				// 11
	WORK_MODE_RESERVED_12,				// 12
	WORK_MODE_STAKEOUT_TRIANGLE,		// 13 三角网放样
	WORK_MODE_STAKEOUT_POINT,			// 14 点放样
	WORK_MODE_STAKEOUT_LINE,			// 15 直线放样
	WORK_MODE_STAKEOUT_CURVE,			// 16 曲线放样
	WORK_MODE_STAKEOUT_OBJECT,			// 17 对象放样
	WORK_MODE_STAKEOUT_GRID,			// 18 方格网放样
	WORK_MODE_STAKEOUT_GUIDE,			// 19 引导放样
	WORK_MODE_STAKEOUT_MOUNTAIN,		// 20 山体放样(对象放样计算)
	WORK_MODE_RESERVED_21,				// 21
	WORK_MODE_STAKEOUT_PILING,			// 22 打桩放样
	WORK_MODE_STAKEOUT_ROAD,			// 23 道路放样
	WORK_MODE_STAKEOUT_RAILWAY,			// 24 铁路放样
	WORK_MODE_STAKEOUT_ELECTRIC,		// 25 电力放样
	WORK_MODE_STAKEOUT_ELECTRIC_LINE,	// 26 电力线放样
	WORK_MODE_STAKEOUT_ELECTRIC_POINT,	// 27 电力点放样
	WORK_MODE_STAKEOUT_CAD_OBJECT;		// 28 CAD对象放样(对象放样计算)
}
