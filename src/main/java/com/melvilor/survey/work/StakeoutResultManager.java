package com.melvilor.survey.work;

import com.melvilor.lineroadlib.tagStakeResult;

/// 放样结果
/**
 * Holds the result of the latest stake-out calculation (SurveyNameManager.stakeOut) for the
 * screens that draw it; null when the last position gave no result.
 */
public class StakeoutResultManager {

	private static StakeoutResultManager instance = null;

	private tagStakeResult stakeResult = null;

	public static StakeoutResultManager getInstance() {
		if (instance == null) {
			instance = new StakeoutResultManager();
		}
		return instance;
	}

	public tagStakeResult getStakeResult() {
		return stakeResult;
	}

	public void setStakeResult(tagStakeResult stakeResult) {
		this.stakeResult = stakeResult;
	}
}
