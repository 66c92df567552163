package com.melvilor.survey.stakeout;

/// 放样记录
/**
 * The stake-out part of a surveyed point (the Stakeout table's columns): what was staked (type,
 * target), the remaining differences north/east/height (dx, dy, dh), mileage and distances, and
 * the same for the secondary target of a two-level stake-out (sub*), with the sub-line offset.
 */
public class StakeoutPoint {
	public StakeoutType type = StakeoutType.TYPE_POINT;
	public String target = "";
	public double dx = 0.0;
	public double dy = 0.0;
	public double dh = 0.0;
	public double mileage = 0.0;
	public double distance = 0.0;
	public double horizontalDistance = 0.0;
	public int subWorkMode = 0;
	public String subTarget = "";
	public double subDx = 0.0;
	public double subDy = 0.0;
	public double subDh = 0.0;
	public double subMileage = 0.0;
	public double subDistance = 0.0;
	public double subHorizontalDis = 0.0;
	public int sublineOffset = 0;
}
