package com.melvilor.survey.stakeout;

import com.melvilor.lineroadlib.RoadStakeType;

/// 对象放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class ObjectStakeoutManager extends LineStakeoutBase {

	private static ObjectStakeoutManager instance = null;

	public static ObjectStakeoutManager getInstance() {
		if (instance == null) {
			instance = new ObjectStakeoutManager();
		}
		return instance;
	}

	/** An object without a line is staked by its points; a line object by its line. */
	public RoadStakeType getStakeType() {
		return lineNodes.size() < 2 ? RoadStakeType.ROAD_STAKE_TYPE_POINT : RoadStakeType.ROAD_STAKE_TYPE_TRANSECT;
	}
}
