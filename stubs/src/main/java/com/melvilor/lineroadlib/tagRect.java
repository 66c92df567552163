/*
 * Four plain north/east bounds; each short name (getMinN) and long name (getMinNorth) reaches the
 * same field.
 */
package com.melvilor.lineroadlib;

/**
 * Stand-in for the native road library's plane rectangle (north/east bounds).
 */
public class tagRect {
	private double minNorth;
	private double minEast;
	private double maxNorth;
	private double maxEast;

	public double getMinN() { return minNorth; }
	public double getMinE() { return minEast; }
	public double getMaxN() { return maxNorth; }
	public double getMaxE() { return maxEast; }
	public double getMinNorth() { return minNorth; }
	public double getMinEast() { return minEast; }
	public double getMaxNorth() { return maxNorth; }
	public double getMaxEast() { return maxEast; }
	public void setMinN(double value) { minNorth = value; }
	public void setMinE(double value) { minEast = value; }
	public void setMaxN(double value) { maxNorth = value; }
	public void setMaxE(double value) { maxEast = value; }
	public void setMinNorth(double value) { minNorth = value; }
	public void setMinEast(double value) { minEast = value; }
	public void setMaxNorth(double value) { maxNorth = value; }
	public void setMaxEast(double value) { maxEast = value; }
}
