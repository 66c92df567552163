package com.melvilor.survey.record;

/// 道路放样信息
/** Where a road stake-out point lies on the road: its station (mileage), offset (negative left) and design height. */
public class StakeInfo {
	public double station = 0.0;
	public double offset = 0.0;
	public double height = 0.0;
}
