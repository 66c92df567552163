package com.melvilor.survey.stakeout;

/// 山体放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class MountainStakeoutManager extends LineStakeoutBase {

	private static MountainStakeoutManager instance = null;

	public static MountainStakeoutManager getInstance() {
		if (instance == null) {
			instance = new MountainStakeoutManager();
		}
		return instance;
	}
}
