package com.garnovex.station;

import java.util.List;

/**
 * Direct station fit: the observations, turned into local horizontal coordinates, are matched to
 * the control points by the least-squares rotation (orientation) and shift (N, E); Z is the mean of
 * the control heights (plus prism height) less the observed height differences.
 */
public class StationModel {
	private double[] station = new double[4];

	public void fit(List<StationObservations> observations) {
		int n = observations.size();
		double ma = 0, mb = 0, mn = 0, me = 0, z = 0;
		for (StationObservations o : observations) {
			double hd = o.sd * Math.cos(o.va);
			ma += hd * Math.cos(o.ha);
			mb += hd * Math.sin(o.ha);
			mn += o.controlN;
			me += o.controlE;
			z += o.controlZ + o.prismHeight - o.sd * Math.sin(o.va);
		}
		ma /= n;
		mb /= n;
		mn /= n;
		me /= n;
		double sc = 0, ss = 0;
		for (StationObservations o : observations) {
			double hd = o.sd * Math.cos(o.va);
			double a = hd * Math.cos(o.ha) - ma;
			double b = hd * Math.sin(o.ha) - mb;
			double dn = o.controlN - mn;
			double de = o.controlE - me;
			sc += a * dn + b * de;
			ss += a * de - b * dn;
		}
		double orientation = Math.atan2(ss, sc);
		double c = Math.cos(orientation), s = Math.sin(orientation);
		station = new double[]{mn - (ma * c - mb * s), me - (ma * s + mb * c), z / n, orientation};
	}

	/**
	 * N, E, Z of the station and the orientation added to every horizontal angle.
	 */
	public double[] getInitStation() {
		return station;
	}

	/**
	 * Root mean square of the horizontal misfit of the chosen observations to the fitted station.
	 */
	public double getError(List<StationObservations> observations, int[] indices) {
		if (indices.length == 0) {
			return 0;
		}
		double sum = 0;
		for (int i : indices) {
			double d = misfit(observations.get(i));
			sum += d * d;
		}
		return Math.sqrt(sum / indices.length);
	}

	double misfit(StationObservations o) {
		double hd = o.sd * Math.cos(o.va);
		double n = station[0] + hd * Math.cos(o.ha + station[3]);
		double e = station[1] + hd * Math.sin(o.ha + station[3]);
		return Math.hypot(o.controlN - n, o.controlE - e);
	}
}
