package com.melvilor.survey.triangle;

import com.melvilor.survey.stakeout.LineStakeoutBase;

/// 三角网放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class StakeTriangleManager extends LineStakeoutBase {

	private static StakeTriangleManager instance = null;

	public static StakeTriangleManager getInstance() {
		if (instance == null) {
			instance = new StakeTriangleManager();
		}
		return instance;
	}
}
