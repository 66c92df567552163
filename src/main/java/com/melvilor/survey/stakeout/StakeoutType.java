package com.melvilor.survey.stakeout;

/// 放样类型
/**
 * What a stake-out record staked: a point, a line or curve (or a point on one), a road (point,
 * transect, cross-section, assist, skew bridge or object, transect middle), a triangle net, a power
 * line (line, tower, angle bisector) or a catch point.
 */
public enum StakeoutType {
	TYPE_POINT,
	TYPE_TRIANGLE,
	TYPE_LINE,
	TYPE_LINE_POINT,
	TYPE_CURVE,
	TYPE_CURVE_POINT,
	TYPE_ROAD,
	TYPE_ROAD_POINT,
	TYPE_ROAD_TRANSECT,
	TYPE_ROAD_CROSS_SECTION,
	TYPE_ROAD_ASSIST,
	TYPE_ROAD_SKEW_BRIDGE,
	TYPE_ROAD_SKEW_OBJECT,
	TYPE_ELECTRIC_LINE,
	TYPE_ELECTRIC_TOWER,
	TYPE_ELECTRIC_ANGLE_BISECTOR,
	TYPE_ROAD_TRANSECT_MID,
	TYPE_CATCH_POINT
}
