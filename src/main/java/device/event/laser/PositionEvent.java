package device.event.laser;

/**
 * A distance measured by the laser range finder (metres).
 */
public class PositionEvent {
	private final double length;

	public PositionEvent(double length) {
		this.length = length;
	}

	public double getLength() {
		return length;
	}
}
