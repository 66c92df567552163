package com.melvilor.survey.stakeout;

/// 直线放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class LineStakeoutManager extends LineStakeoutBase {

	private static LineStakeoutManager instance = null;

	public static LineStakeoutManager getInstance() {
		if (instance == null) {
			instance = new LineStakeoutManager();
		}
		return instance;
	}
}
