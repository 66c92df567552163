package lib.survey.point;

import lib.survey.data.SurveyPoint;

/// 放样点
/**
 * A point of the project's stake-out list (ProjectDataSet.getStakeoutPointList), a survey point
 * by its coordinates; the stake target is one of them. staked: it has been staked out.
 */
public class StakeoutPoint extends SurveyPoint {
	public boolean staked = false;

	public boolean isStaked() {
		return staked;
	}
}
