package com.melvilor.survey.curve;

import com.melvilor.survey.stakeout.LineStakeoutBase;

/// 曲线放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class CurveStakeoutManager extends LineStakeoutBase {

	private static CurveStakeoutManager instance = null;

	public static CurveStakeoutManager getInstance() {
		if (instance == null) {
			instance = new CurveStakeoutManager();
		}
		return instance;
	}
}
