package com.melvilor.survey.curve;

import com.melvilor.survey.stakeout.LineStakeoutBase;
import com.melvilor.survey.stakeout.StakeoutLineAddPegActivity;

/// 曲线放样加桩
/**
 * Adds a peg to the stake curve, as the line screen does for the line.
 */
public class StakeoutCurveAddPegActivity extends StakeoutLineAddPegActivity {

	@Override
	protected LineStakeoutBase getManager() {
		return CurveStakeoutManager.getInstance();
	}
}
