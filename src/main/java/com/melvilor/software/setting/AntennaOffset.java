package com.melvilor.software.setting;

import com.melvilor.coordconvert.tagNEhCoord;

/**
 * A virtual antenna: the surveyed point lies forward/right/up of the receiver's antenna, in the
 * frame of the heading, and the antenna is mounted turned by angle degrees. mode 0 takes the
 * measured heading, any other mode the fixed heading of HeadingSettings.
 */
public class AntennaOffset {

	public int mode = 0;
	public double forward = 0.0;
	public double right = 0.0;
	public double up = 0.0;
	public double angle = 0.0;

	/** The offset in grid north/east/height for a heading in degrees (clockwise from north). */
	public tagNEhCoord getOffset(float heading) {
		double a = Math.toRadians(heading);
		tagNEhCoord offset = new tagNEhCoord();
		offset.setN(forward * Math.cos(a) - right * Math.sin(a));
		offset.setE(forward * Math.sin(a) + right * Math.cos(a));
		offset.setH(up);
		return offset;
	}

	/** The heading of the mounted antenna for a measured heading, 0..360. */
	public double transformHeading(float heading) {
		double value = (heading + angle) % 360.0;
		return value < 0 ? value + 360.0 : value;
	}
}
