package com.melvilor.survey.stakeout;

/// 偏移放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class OffsetStakeoutManager extends LineStakeoutBase {

	private static OffsetStakeoutManager instance = null;

	public static OffsetStakeoutManager getInstance() {
		if (instance == null) {
			instance = new OffsetStakeoutManager();
		}
		return instance;
	}
}
