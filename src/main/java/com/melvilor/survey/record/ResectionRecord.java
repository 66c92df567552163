package com.melvilor.survey.record;

import java.util.ArrayList;

import instrument.tps.survey.result.observation.ObservationSet;
import surveylib.core.calc.station.observation.CoordinateGroup;
import surveylib.core.geometry.PointData;

/// 后方交会记录
/**
 * A station set up by resection: its point name and instrument height, the known points observed
 * and, in the order of knownPoints, the observations taken to it (observationSets); for the
 * field-book exports the same points as point data (points) and, in their order, the observations
 * to each (groups, the first one being the group's holder).
 */
public class ResectionRecord extends RecordData {
	public String pointName = "";
	public double height = 0.0;
	public final ArrayList<PointInfo> knownPoints = new ArrayList<PointInfo>();
	public final ArrayList<PointData> points = new ArrayList<PointData>();
	public final ArrayList<CoordinateGroup> groups = new ArrayList<CoordinateGroup>();
	public final ArrayList<ObservationSet> observationSets = new ArrayList<ObservationSet>();

	public String getPointName() {
		return pointName;
	}
}
