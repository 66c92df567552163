package com.melvilor.survey.record;

/// 测量记录(角度、距离)
/**
 * A measurement from the point's origin to the point: azimuth (degrees), horizontal and vertical
 * distance (metres, vertical positive up). The kind is the subclass.
 */
public abstract class MeasureRecord {

	public abstract double getAngle();

	public abstract double getHorizontalDistance();

	public abstract double getVerticalDistance();

	/** Fills the north, east and height differences from the origin to the point. */
	public void getVector(double[] vector) {
		double azimuth = Math.toRadians(getAngle());
		vector[0] = getHorizontalDistance() * Math.cos(azimuth);
		vector[1] = getHorizontalDistance() * Math.sin(azimuth);
		vector[2] = getVerticalDistance();
	}
}
