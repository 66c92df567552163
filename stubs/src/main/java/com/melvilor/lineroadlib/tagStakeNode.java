/*
 * Named stake point with mileage, filled by constructor or setAll; getN and getNorth read one
 * field.
 */
package com.melvilor.lineroadlib;

/**
 * Stand-in for the native road library's stake node: a named point to stake with its mileage.
 */
public class tagStakeNode {
	private String name = "";
	private double north;
	private double east;
	private double height;
	private double mileage;

	public tagStakeNode() {
	}

	public tagStakeNode(String name, double north, double east, double height, double mileage) {
		this.name = name;
		this.north = north;
		this.east = east;
		this.height = height;
		this.mileage = mileage;
	}

	void setAll(String name, double north, double east, double height, double mileage) {
		this.name = name;
		this.north = north;
		this.east = east;
		this.height = height;
		this.mileage = mileage;
	}

	public String getName() { return name; }
	public double getN() { return north; }
	public double getE() { return east; }
	public double getNorth() { return north; }
	public double getEast() { return east; }
	public double getHeight() { return height; }
	public double getMileage() { return mileage; }
}
