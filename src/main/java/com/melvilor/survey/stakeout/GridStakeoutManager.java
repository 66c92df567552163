package com.melvilor.survey.stakeout;

/// 方格网放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class GridStakeoutManager extends LineStakeoutBase {

	private static GridStakeoutManager instance = null;

	public static GridStakeoutManager getInstance() {
		if (instance == null) {
			instance = new GridStakeoutManager();
		}
		return instance;
	}
}
