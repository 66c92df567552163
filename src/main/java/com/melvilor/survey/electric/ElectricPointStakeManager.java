package com.melvilor.survey.electric;

import com.melvilor.survey.stakeout.LineStakeoutBase;

/// 电力点放样
/**
 * Stake-out state of this work mode (one instance): its line and stake nodes, see LineStakeoutBase.
 */
public class ElectricPointStakeManager extends LineStakeoutBase {

	private static ElectricPointStakeManager instance = null;

	public static ElectricPointStakeManager getInstance() {
		if (instance == null) {
			instance = new ElectricPointStakeManager();
		}
		return instance;
	}
}
