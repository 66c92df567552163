package com.melvilor.survey.record;

/// 点信息
/**
 * A point in a report: its name and grid coordinate, and for a GNSS control point the observation
 * summary (time, satellites, epochs, PDOP, HRMS, VRMS, solution type).
 */
public class PointInfo {
	public String name = "";
	public double north = 0.0;
	public double east = 0.0;
	public double height = 0.0;
	public String observationTime = "";
	public int satelliteCount = 0;
	public int epochCount = 0;
	public double pdop = 0.0;
	public double hrms = 0.0;
	public double vrms = 0.0;
	public int solutionType = 0;
}
