package com.melvilor.survey.record;

/// 控制点测量信息
/**
 * The observation summary of a surveyed control point: the GNSS observation it was measured with
 * (getSurveyInfo) and when, with how many satellites and epochs, the PDOP, HRMS, VRMS and the
 * solution type.
 */
public class ControlPointData {
	public final SurveyLocation observation = new SurveyLocation();
	public String observationTime = "";
	public int satelliteCount = 0;
	public int epochCount = 0;
	public double pdop = 0.0;
	public double hrms = 0.0;
	public double vrms = 0.0;
	public int solutionType = 0;

	public SurveyLocation getSurveyInfo() {
		return observation;
	}

	public String getObservationTime() {
		return observationTime;
	}

	public int getSatelliteCount() {
		return satelliteCount;
	}

	public int getEpochCount() {
		return epochCount;
	}

	public double getPdop() {
		return pdop;
	}

	public double getHrms() {
		return hrms;
	}

	public double getVrms() {
		return vrms;
	}

	public int getSolutionType() {
		return solutionType;
	}
}
