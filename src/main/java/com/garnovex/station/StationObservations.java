package com.garnovex.station;

/**
 * One total-station observation of a control point: horizontal angle, vertical (elevation) angle
 * in radians, slope distance and prism height in metres, and the control point's coordinates.
 */
public class StationObservations {
	public double ha;
	public double va;
	public double sd;
	public double prismHeight;
	public double controlN;
	public double controlE;
	public double controlZ;

	public StationObservations(double ha, double va, double sd, double prismHeight, double controlN, double controlE, double controlZ) {
		this.ha = ha;
		this.va = va;
		this.sd = sd;
		this.prismHeight = prismHeight;
		this.controlN = controlN;
		this.controlE = controlE;
		this.controlZ = controlZ;
	}
}
