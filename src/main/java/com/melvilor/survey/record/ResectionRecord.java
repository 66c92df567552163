package com.melvilor.survey.record;

import java.util.ArrayList;

/// 后方交会记录
/**
 * A station set up by resection: its point name and instrument height, the known points observed
 * and one measurement record per known point (groups, in the order of knownPoints).
 */
public class ResectionRecord extends RecordData {
	public String pointName = "";
	public double height = 0.0;
	public final ArrayList<PointInfo> knownPoints = new ArrayList<PointInfo>();
	public final ArrayList<ExtendedSurveyRecord> groups = new ArrayList<ExtendedSurveyRecord>();

	public String getPointName() {
		return pointName;
	}
}
