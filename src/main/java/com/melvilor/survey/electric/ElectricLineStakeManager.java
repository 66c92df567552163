package com.melvilor.survey.electric;

import com.melvilor.survey.stakeout.LineStakeoutBase;

/// 电力线放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class ElectricLineStakeManager extends LineStakeoutBase {

	private static ElectricLineStakeManager instance = null;

	public static ElectricLineStakeManager getInstance() {
		if (instance == null) {
			instance = new ElectricLineStakeManager();
		}
		return instance;
	}
}
