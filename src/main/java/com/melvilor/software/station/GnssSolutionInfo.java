package com.melvilor.software.station;

import com.melvilor.base.PointType;

import lib.survey.data.SurveyPoint;
import survey.intersection.CoordinateHolder;

/**
 * The set-up of a total-station station, as the records measured from it carry it: its id, the
 * record that stored it, the station point and instrument height, when it was set up, and how it
 * was oriented (type: a known back-sight point, with the back-sight point and its observation).
 */
public class GnssSolutionInfo {
	public String id = "";
	public long recordIndex = -1;
	public final SurveyPoint stationPoint = new SurveyPoint();
	public double instrumentHeight = 0.0;
	public String localTime = "";
	public PointType type = null;
	public final SurveyPoint backSightPoint = new SurveyPoint();
	public final CoordinateHolder backSightObservation = new CoordinateHolder();
}
