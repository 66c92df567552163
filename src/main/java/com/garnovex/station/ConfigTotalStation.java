package com.garnovex.station;

/**
 * Accuracy of the instrument (distance: constant in metres and scale; angles in radians) and of
 * the control points (N, E, Z in metres).
 */
public class ConfigTotalStation {
	public double rmsDistance = 0.002;
	public double rmsDistanceScale = 2e-6;
	public double rmsHa = Math.toRadians(2.0 / 3600);
	public double rmsVa = Math.toRadians(2.0 / 3600);
	public double rmsN1 = 0.005;
	public double rmsE1 = 0.005;
	public double rmsZ1 = 0.005;

	/**
	 * Variances of the N, E and Z of a point observed at azimuth a, elevation v and slope distance
	 * sd, propagated from the distance and angle accuracies (N = sd cos v cos a, E = sd cos v sin a,
	 * Z = sd sin v).
	 */
	public double[] getVariance(double a, double v, double sd) {
		double sdVar = rmsDistance * rmsDistance + sd * sd * rmsDistanceScale * rmsDistanceScale;
		double haVar = rmsHa * rmsHa;
		double vaVar = rmsVa * rmsVa;
		double cv = Math.cos(v), sv = Math.sin(v), ca = Math.cos(a), sa = Math.sin(a);
		double n = cv * ca * cv * ca * sdVar + sd * sd * cv * cv * sa * sa * haVar + sd * sd * sv * sv * ca * ca * vaVar;
		double e = cv * sa * cv * sa * sdVar + sd * sd * cv * cv * ca * ca * haVar + sd * sd * sv * sv * sa * sa * vaVar;
		double z = sv * sv * sdVar + sd * sd * cv * cv * vaVar;
		return new double[]{n, e, z};
	}
}
