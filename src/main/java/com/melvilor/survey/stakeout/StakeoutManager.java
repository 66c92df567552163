package com.melvilor.survey.stakeout;

import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;
import com.melvilor.survey.work.StakeoutResultManager;

import lib.survey.data.SurveyPoint;

/// 放样管理
/**
 * Switches the stake-out work mode and gives the current target: the chosen stake point in
 * point stake-out, otherwise the target of the latest stake-out result (null when none).
 */
public class StakeoutManager {

	private static StakeoutManager instance = null;

	public static StakeoutManager getInstance() {
		if (instance == null) {
			instance = new StakeoutManager();
		}
		return instance;
	}

	public void setWorkMode(WorkMode workMode) {
		SurveyNameManager.getInstance().setWorkMode(workMode);
	}

	public SurveyPoint getTargetPoint() {
		if (SurveyNameManager.getInstance().getWorkMode() == WorkMode.WORK_MODE_STAKEOUT_POINT) {
			return ProjectDataSet.getInstance().getStakePoint();
		}

		tagStakeResult stakeResult = StakeoutResultManager.getInstance().getStakeResult();
		if (stakeResult == null) {
			return null;
		}

		SurveyPoint point = new SurveyPoint();
		point.name = stakeResult.getName();
		point.north = stakeResult.getTargetN();
		point.east = stakeResult.getTargetE();
		point.height = stakeResult.getTargetH();
		return point;
	}
}
