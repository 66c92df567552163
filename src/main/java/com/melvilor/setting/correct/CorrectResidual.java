package com.melvilor.setting.correct;

/**
 * One control point of an image calibration, reduced to the centroid: image x/y and map
 * north/east.
 */
public class CorrectResidual {
	public double x;
	public double y;
	public double north;
	public double east;
}
