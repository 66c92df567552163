package com.melvilor.survey.record;

import java.util.ArrayList;

import instrument.tps.survey.result.observation.ObservationSet;

/// 后方交会记录
/**
 * A station set up by resection: its point name and instrument height, the known points observed
 * and, in the order of knownPoints, one measurement record per known point (groups) and the
 * observations taken to it (observationSets).
 */
public class ResectionRecord extends RecordData {
	public String pointName = "";
	public double height = 0.0;
	public final ArrayList<PointInfo> knownPoints = new ArrayList<PointInfo>();
	public final ArrayList<ExtendedSurveyRecord> groups = new ArrayList<ExtendedSurveyRecord>();
	public final ArrayList<ObservationSet> observationSets = new ArrayList<ObservationSet>();

	public String getPointName() {
		return pointName;
	}
}
