package com.melvilor.survey.piling;

import com.melvilor.survey.stakeout.LineStakeoutBase;

/// 打桩放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class PilingStakeoutManager extends LineStakeoutBase {

	private static PilingStakeoutManager instance = null;

	public static PilingStakeoutManager getInstance() {
		if (instance == null) {
			instance = new PilingStakeoutManager();
		}
		return instance;
	}
}
