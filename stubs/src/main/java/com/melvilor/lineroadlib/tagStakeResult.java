package com.melvilor.lineroadlib;

/**
 * Stand-in for the native road library's stake-out result: the current position, the target, and
 * what is left to go. Deltas are target minus current; forward/right split them along the direction
 * azimuth (degrees); azimuth is the bearing from the current position to the target.
 */
public class tagStakeResult {
	private String name = "";
	private String code = "";
	private double north, east, height;
	private double targetNorth, targetEast, targetHeight;
	private double mileage;
	private double directionAzimuth;
	private double lineOffset;

	public void setCurrent(double north, double east, double height) {
		this.north = north;
		this.east = east;
		this.height = height;
	}

	public void setTarget(double north, double east, double height) {
		targetNorth = north;
		targetEast = east;
		targetHeight = height;
	}

	public void setName(String value) { name = value; }
	public void setCode(String value) { code = value; }
	public void setMileage(double value) { mileage = value; }
	public void setDirectionAzimuth(double value) { directionAzimuth = value; }
	public void setLineOffset(double value) { lineOffset = value; }

	public String getName() { return name; }
	public String getCode() { return code; }
	public double getMileage() { return mileage; }
	public double getLineOffset() { return lineOffset; }
	public double getDirectionAzimuth() { return directionAzimuth; }
	public double getHeading() { return directionAzimuth; }

	public double getN() { return north; }
	public double getE() { return east; }
	public double getH() { return height; }
	public double getTargetN() { return targetNorth; }
	public double getTargetE() { return targetEast; }
	public double getTargetH() { return targetHeight; }
	public double getTargetHeight() { return targetHeight; }

	public double getDeltaNorth() { return targetNorth - north; }
	public double getDeltaEast() { return targetEast - east; }
	public double getDeltaHeight() { return targetHeight - height; }
	public double getNorthOffset() { return getDeltaNorth(); }
	public double getEastOffset() { return getDeltaEast(); }
	public double getReverseDeltaNorth() { return -getDeltaNorth(); }
	public double getReverseDeltaEast() { return -getDeltaEast(); }

	public double getDistance() {
		return Math.hypot(getDeltaNorth(), getDeltaEast());
	}

	public double getAzimuth() {
		double azimuth = Math.toDegrees(Math.atan2(getDeltaEast(), getDeltaNorth()));
		return azimuth < 0 ? azimuth + 360.0 : azimuth;
	}

	public double getDeltaForward() {
		double a = Math.toRadians(directionAzimuth);
		return getDeltaNorth() * Math.cos(a) + getDeltaEast() * Math.sin(a);
	}

	public double getDeltaRight() {
		double a = Math.toRadians(directionAzimuth);
		return -getDeltaNorth() * Math.sin(a) + getDeltaEast() * Math.cos(a);
	}

	public double getForwardOffset() { return getDeltaForward(); }
	public double getRightOffset() { return getDeltaRight(); }
	public double getFrontDistance() { return Math.abs(getDeltaForward()); }
	public double getSideDistance() { return Math.abs(getDeltaRight()); }
}
