package com.melvilor.survey.road;

/// 道路断面
/**
 * One cross-section band of a road: its place in the road's section list and the mileages it
 * covers.
 */
public class RoadSection {
	private final int index;
	public final double startMileage;
	public final double endMileage;

	public RoadSection(int index, double startMileage, double endMileage) {
		this.index = index;
		this.startMileage = startMileage;
		this.endMileage = endMileage;
	}

	public int getIndex() {
		return index;
	}
}
