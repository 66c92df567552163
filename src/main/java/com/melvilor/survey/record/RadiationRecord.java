package com.melvilor.survey.record;

import java.util.ArrayList;

import survey.intersection.CoordinateHolder;

/// 辐射测量记录
/** A point observed several times from one station: its observations (holders is the same list). */
public class RadiationRecord extends ExtendedSurveyRecord {
	public final ArrayList<CoordinateHolder> observations = new ArrayList<CoordinateHolder>();
	public final transient ArrayList<CoordinateHolder> holders = observations;
}
