package com.melvilor.survey.record;

import com.melvilor.base.StringUtils2;
import com.melvilor.nmeaparse.tagDateTime;

/// 控制点测量信息
/**
 * The observation summary of a surveyed control point, read from the point's GNSS observation
 * (getSurveyInfo): when it was observed, with how many satellites and epochs, the PDOP, HRMS,
 * VRMS and the solution type. Without an observation the summary is empty.
 */
public class ControlPointData {
	private final SurveyRecord record;

	public ControlPointData(SurveyRecord record) {
		this.record = record;
	}

	public SurveyLocation getSurveyInfo() {
		return record.gnss;
	}

	/** Start of the observation, "yyyy-MM-dd HH:mm:ss". */
	public String getObservationTime() {
		tagDateTime time = record.gnss == null ? null : record.gnss.getStartTime();
		if (time == null) {
			return "";
		}
		return StringUtils2.format("%04d-%02d-%02d %02d:%02d:%02d", time.getYear(), time.getMonth(), time.getDay(),
				time.getHour(), time.getMinute(), time.getSecond());
	}

	public int getSatelliteCount() {
		return record.gnss == null ? 0 : record.gnss.getSatelliteCount();
	}

	public int getEpochCount() {
		return record.gnss == null ? 0 : record.gnss.getEpochCount();
	}

	public double getPdop() {
		return record.gnss == null ? 0.0 : record.gnss.getPdop();
	}

	public double getHrms() {
		return record.gnss == null ? 0.0 : record.gnss.getHrms();
	}

	public double getVrms() {
		return record.gnss == null ? 0.0 : record.gnss.getVrms();
	}

	public int getSolutionType() {
		return record.gnss == null ? 0 : record.gnss.getSolutionType().getCode();
	}
}
