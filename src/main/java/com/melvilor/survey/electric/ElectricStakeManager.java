package com.melvilor.survey.electric;

import com.melvilor.survey.stakeout.LineStakeoutBase;

/// 电力放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class ElectricStakeManager extends LineStakeoutBase {

	private static ElectricStakeManager instance = null;

	public static ElectricStakeManager getInstance() {
		if (instance == null) {
			instance = new ElectricStakeManager();
		}
		return instance;
	}
}
