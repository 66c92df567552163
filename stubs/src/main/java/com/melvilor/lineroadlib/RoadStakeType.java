package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) road stake-out type: a stake
 * point, a transect, a cross-section, a skew bridge or a conical slope.
 */
public enum RoadStakeType {
  ROAD_STAKE_TYPE_POINT,
  ROAD_STAKE_TYPE_TRANSECT,
  ROAD_STAKE_TYPE_CROSS_SECTION,
  ROAD_STAKE_TYPE_SKEW_BRIDGE,
  ROAD_STAKE_TYPE_CONICAL_SLOPE
}
