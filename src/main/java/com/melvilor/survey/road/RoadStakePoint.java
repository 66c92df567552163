package com.melvilor.survey.road;

/// 道路放样点
/**
 * A road point to stake: its mileage and offset from the centerline (right positive).
 */
public class RoadStakePoint {
	public String name = "";
	public double mileage = 0.0;
	public double offset = 0.0;

	public RoadStakePoint() {
	}

	public RoadStakePoint(String name, double mileage, double offset) {
		this.name = name;
		this.mileage = mileage;
		this.offset = offset;
	}
}
