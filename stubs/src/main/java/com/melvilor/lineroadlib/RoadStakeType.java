package com.melvilor.lineroadlib;

/** Stand-in for the native road library's road stake-out kinds. */
public enum RoadStakeType {
	ROAD_STAKE_TYPE_POINT,
	ROAD_STAKE_TYPE_TRANSECT,
	ROAD_STAKE_TYPE_CROSS_SECTION,
	ROAD_STAKE_TYPE_CONICAL_SLOPE,
	ROAD_STAKE_TYPE_SKEW_BRIDGE
}
