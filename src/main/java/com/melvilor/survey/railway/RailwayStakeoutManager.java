package com.melvilor.survey.railway;

import com.melvilor.survey.stakeout.LineStakeoutBase;

/// 铁路放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class RailwayStakeoutManager extends LineStakeoutBase {

	private static RailwayStakeoutManager instance = null;

	public static RailwayStakeoutManager getInstance() {
		if (instance == null) {
			instance = new RailwayStakeoutManager();
		}
		return instance;
	}
}
