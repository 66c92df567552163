package com.garnovex.station;

import java.util.List;

/**
 * Resection of a station: its N, E, Z and orientation from the
 * observations of control points. Residuals are the N, E and Z misfits of each control point.
 */
public class StationResection extends StationResectionBase {

	public StationResection(List<StationObservations> observations, double[] initial, ConfigTotalStation totalstation) {
		super(observations, initial, totalstation);
	}

	@Override
	public int getNumOfInputsN() {
		return 4;
	}

	@Override
	public int getNumOfOutputsM() {
		return observations.size() * 3;
	}

	@Override
	public void residual(double[] theta, double[] result) {
		for (int i = 0; i < observations.size(); i++) {
			StationObservations o = observations.get(i);
			double hd = Math.cos(o.va) * o.sd;
			double a = o.ha + theta[3];
			result[3 * i] = o.controlN - (theta[0] + hd * Math.cos(a));
			result[3 * i + 1] = o.controlE - (theta[1] + hd * Math.sin(a));
			result[3 * i + 2] = o.controlZ + o.prismHeight - (theta[2] + Math.sin(o.va) * o.sd);
		}
	}
}
