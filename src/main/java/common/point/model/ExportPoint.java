package common.point.model;

import lib.survey.data.SurveyPoint;

/**
 * A survey point as the exporters hand it on: the point (name, code, type, grid coordinate) with
 * its description and the time it was recorded.
 */
public class ExportPoint extends SurveyPoint {
	public String description = "";
	public long recordTime = 0;

	public void setId(long id) {
		this.id = (int) id;
	}
}
