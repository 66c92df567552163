package com.melvilor.software.station;

import com.melvilor.base.PointType;

import java.util.ArrayList;

import lib.survey.data.SurveyPoint;
import survey.intersection.CoordinateHolder;
import surveylib.core.calc.station.observation.CoordinateListItem;
import surveylib.core.geometry.PointData;

/**
 * The set-up of a total-station station, as the records measured from it carry it: its id, the
 * record that stored it, the station point and instrument height, when it was set up, and how it
 * was oriented (type: a known back-sight point, with the back-sight point and its observation).
 * For the field-book exports: the station and back-sight point as point data (fromPoint, toPoint),
 * the back-sight points of a multi-point orientation (pointList), the back-sight azimuth and
 * distance, and sourceId, the id of the record the set-up was computed from. holder is the
 * back-sight observation.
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
	public final transient CoordinateHolder holder = backSightObservation;
	public final PointData fromPoint = new PointData();
	public final PointData toPoint = new PointData();
	public final ArrayList<CoordinateListItem> pointList = new ArrayList<CoordinateListItem>();
	public double azimuth = 0.0;
	public double distance = 0.0;
	public long sourceId = -1;
}
