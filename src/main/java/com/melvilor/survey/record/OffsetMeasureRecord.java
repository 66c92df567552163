package com.melvilor.survey.record;

/// 偏移测量记录
/** An offset measurement: the point lies at an azimuth and a horizontal and vertical distance from the measured one. */
public class OffsetMeasureRecord extends MeasureRecord {
	public double angle = 0.0;
	public double horizontalDistance = 0.0;
	public double verticalDistance = 0.0;

	@Override
	public double getAngle() {
		return angle;
	}

	@Override
	public double getHorizontalDistance() {
		return horizontalDistance;
	}

	@Override
	public double getVerticalDistance() {
		return verticalDistance;
	}
}
