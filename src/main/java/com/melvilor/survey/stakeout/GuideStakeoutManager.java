package com.melvilor.survey.stakeout;

/// 引导放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class GuideStakeoutManager extends LineStakeoutBase {

	private static GuideStakeoutManager instance = null;

	public static GuideStakeoutManager getInstance() {
		if (instance == null) {
			instance = new GuideStakeoutManager();
		}
		return instance;
	}
}
