package com.melvilor.lineroadlib;

/**
 * Stand-in for the native road library's plane node (its JNI library is not available here):
 * a point given by north and east.
 */
public class tagNodeNE {
	private double north;
	private double east;

	public tagNodeNE() {
	}

	public tagNodeNE(double north, double east) {
		this.north = north;
		this.east = east;
	}

	public double getN() { return north; }
	public double getE() { return east; }
	public double getNorth() { return north; }
	public double getEast() { return east; }
	public void setN(double value) { north = value; }
	public void setE(double value) { east = value; }
}
