/*
 * Immutable value: the constructor sets all seven final fields once and each getter returns one of
 * them unchanged, so no holder can alter the point after it is built.
 */
package core.device.event;

/**
 * A point taken by the SLAM scanner: its name, position and attitude (degrees).
 */
public class SlamPointEvent {
	private final String name;
	private final double x;
	private final double y;
	private final double z;
	private final double roll;
	private final double pitch;
	private final double heading;

	/**
	 * The order is name, then x, y, z, then roll, pitch, heading; all but the name are doubles, so
	 * swapped arguments still compile.
	 */
	public SlamPointEvent(String name, double x, double y, double z, double roll, double pitch, double heading) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		this.roll = roll;
		this.pitch = pitch;
		this.heading = heading;
	}

	public String getName() {
		return name;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public double getRoll() {
		return roll;
	}

	public double getPitch() {
		return pitch;
	}

	public double getHeading() {
		return heading;
	}
}
