package device.event.laser;

/**
 * A distance measured by the laser range finder (metres), with the range finder's raw reading
 * ('|'-separated fields) it came from.
 */
public class PositionEvent {
	private final double length;
	private final String laserValue;

	public PositionEvent(double length) {
		this(length, "");
	}

	public PositionEvent(double length, String laserValue) {
		this.length = length;
		this.laserValue = laserValue;
	}

	public double getLength() {
		return length;
	}

	public String getLaserValue() {
		return laserValue;
	}
}
